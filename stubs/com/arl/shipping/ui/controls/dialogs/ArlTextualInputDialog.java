/*
 * Stand-in for the textual input dialog of the maker's control library, which can't be had here:
 * a text field preset to the current value, and an OK button that hands the entered text, with the
 * id the dialog was opened for, to its listener.
 */
package com.arl.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

public class ArlTextualInputDialog extends DialogFragment {

    public interface OnValueEnteredListener {
        void onValueEntered(String id, String value);
    }

    private static final String ARG_ID = "id";
    private static final String ARG_VALUE = "value";

    private OnValueEnteredListener listener;

    public static ArlTextualInputDialog newInstance(String id, String value) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_VALUE, value);
        ArlTextualInputDialog dialog = new ArlTextualInputDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnValueEnteredListener(OnValueEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(getActivity());
        input.setText(getArguments().getString(ARG_VALUE));
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onValueEntered(getArguments().getString(ARG_ID), input.getText().toString()))
                .create();
    }
}
