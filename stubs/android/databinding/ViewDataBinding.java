/*
 * Stand-in for the base class of Google's data binding runtime, which no registry here serves.
 * Only what the app's bindings use: the root view, and executePendingBindings running the
 * generated executeBindings.
 */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();
}
