/*
 * Reports a loading failure and offers three choices. Settings (positive) and Retry (neutral) go
 * to the Callback, and Close app (negative) finishes the host activity. All three buttons share
 * one onClick, which dismisses the dialog after handling the choice. The callback must be set with
 * setCallback before Settings or Retry is tapped, since it is used without a null check.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

/**
 * This class shows the loading-error dialog, to retry or change the settings.
 */
public class LoadingErrorDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private boolean reloadMyJung = false;
    private Callback callback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_timeout_title);
        builder.setMessage(R.string.dialog_timeout_message);
        builder.setPositiveButton(R.string.dialog_timeout_settings, this);
        builder.setNeutralButton(R.string.dialog_timeout_retry, this);
        builder.setNegativeButton(R.string.dialog_timeout_close_app, this);

        // setCanceledOnTouchOutside is not called here, so what an outside touch does depends on
        // the dialog defaults; a cancel that way does not run onClick.
        return builder.create();
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                this.callback.onOpenSettings();
                break;
            case Dialog.BUTTON_NEUTRAL:
                this.callback.onRetry();
                break;
            case Dialog.BUTTON_NEGATIVE:
                this.closeApplication();
                break;
            default:
                break;
        }

        // This runs after every branch, including Close app, where the host activity is already
        // finishing.
        dialog.dismiss();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public void setReloadMyJung(Boolean reload) {
        this.reloadMyJung = reload;
    }


    /**
     * Methode to close the application if requested by the user.
     */
    private void closeApplication() {
        // Finishing the host activity also removes this dialog with it; whatever follows depends
        // on the activity stack below it.
        getActivity().finish();
    }


    public interface Callback {
        void onRetry();

        void onOpenSettings();
    }
}
