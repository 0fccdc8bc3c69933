/*
 * Stand-in for DataBindingUtil of Google's data binding runtime, which no registry here serves.
 * inflate inflates the layout and hands its root to the static bind(View) of the binding class that
 * the binding compiler's naming rule gives for that layout: layout some_item in package p gives
 * p.databinding.SomeItemBinding.
 */
package android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent)
            root = parent.getChildAt(parent.getChildCount() - 1);
        Context context = inflater.getContext();
        String layoutName = context.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String word : layoutName.split("_"))
            className.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        try {
            return (T) Class.forName(className.append("Binding").toString())
                    .getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class for layout " + layoutName, e);
        }
    }
}
