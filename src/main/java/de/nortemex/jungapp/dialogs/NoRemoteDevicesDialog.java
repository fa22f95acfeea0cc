/*
 * Reports that no remote devices are available and offers Settings as the positive button and
 * Retry as the neutral one. Each button forwards directly to the matching Callback method. Nothing
 * checks the callback at creation, so setCallback must be called before a button is tapped.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

public class NoRemoteDevicesDialog extends DialogFragment {

    private Callback callback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_no_remote_device_title);
        builder.setMessage(R.string.dialog_no_remote_device_message);

        builder.setPositiveButton(R.string.dialog_no_remote_device_settings, (dialog, which) ->
                callback.onOpenSettings());
        builder.setNeutralButton(R.string.dialog_no_remote_device_retry, (dialog, which) -> callback.onRetry());

        // setCanceledOnTouchOutside is not called, so outside touches follow the dialog defaults;
        // cancelling that way calls neither callback method.
        return builder.create();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        void onRetry();

        void onOpenSettings();
    }
}
