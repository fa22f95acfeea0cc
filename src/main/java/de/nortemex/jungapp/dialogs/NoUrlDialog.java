/*
 * Shown when no URL is available. It offers Settings, which goes to the Callback, and Close app,
 * which finishes the host activity directly without involving the callback. The callback must be
 * set before Settings is tapped, since the lambda uses it without a null check.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

/**
 * The dialog that shows that it is not possible to start the app without given URL.
 */
public class NoUrlDialog extends DialogFragment {

    private Callback callback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_no_url_title);
        builder.setMessage(R.string.dialog_no_url_message);
        // These buttons use the timeout dialog's labels for Settings and Close app.
        builder.setPositiveButton(R.string.dialog_timeout_settings, (dialog, which) -> callback.onOpenSettings());
        // Closing needs no callback, because finishing the host activity ends the screen this
        // dialog belongs to.
        builder.setNegativeButton(R.string.dialog_timeout_close_app, (dialog, which) -> getActivity().finish());

        Dialog dialog = builder.create();
        // A touch outside does not close the dialog, so the user must choose Settings or Close
        // app, or press back.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        void onOpenSettings();
    }
}
