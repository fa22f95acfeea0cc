/*
 * Tells the user there is no internet connection and offers Retry or Cancel. Any button other than
 * Cancel calls onRetry on the listener. That listener must be set with setListener before Retry is
 * tapped, since it is used without a null check.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

public class NoInternetDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private OnNoInternetDecisionListener listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_no_internet_title);
        builder.setMessage(R.string.dialog_no_internet_message);
        builder.setPositiveButton(R.string.dialog_no_internet_retry, this);
        builder.setNegativeButton(R.string.cancel, this);

        Dialog dialog = builder.create();
        // A touch outside does not close the dialog, so Retry or Cancel is needed.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With only two buttons, anything but Cancel means Retry; a back-key cancel does not reach
        // onClick, so it triggers no retry.
        if (DialogInterface.BUTTON_NEGATIVE != which) {
            this.listener.onRetry();
        }
    }


    public void setListener(OnNoInternetDecisionListener listener) {
        this.listener = listener;
    }


    public interface OnNoInternetDecisionListener {
        void onRetry();
    }
}
