/*
 * Tells the user that a device can no longer be reached and offers Retry as the positive button
 * and Settings as the neutral one. Each button forwards straight to the matching Callback method.
 * setCallback must be called before the dialog is created, because onCreateDialog checks for it
 * and throws otherwise.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

/**
 * This class shows the no-longer-available-device dialog, to retry or change the settings.
 */
public class DeviceNotAccessibleDialog extends DialogFragment {

    private Callback callback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Checking at creation makes a missing callback fail as soon as the dialog is built,
        // instead of later when a button is tapped.
        if (this.callback == null) {
            throw new RuntimeException("You have to set the callback to the dialog!");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_device_not_accessible_title);
        builder.setMessage(R.string.dialog_device_not_accessible_message);

        builder.setPositiveButton(R.string.dialog_device_not_accessible_retry, (dialog, which) -> callback.onRetry());

        builder.setNeutralButton(R.string.dialog_device_not_accessible_settings,
                (dialog, which) -> callback.onOpenSettings());

        Dialog dialog = builder.create();
        // A touch outside is ignored, so the dialog ends only through Retry, Settings or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        void onRetry();

        void onOpenSettings();
    }
}
