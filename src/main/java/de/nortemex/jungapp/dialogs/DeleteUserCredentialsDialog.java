/*
 * Asks the user to confirm deleting the stored credentials, using a styled alert with Delete and
 * Cancel buttons that both route to this fragment's own onClick. Only Delete reaches the outside,
 * through the listener given to setOnDeleteCredentialsListener. That listener must be set before
 * the user taps Delete, because onClick calls it without a null check.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

public class DeleteUserCredentialsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private OnDeleteCredentialsListener onDeleteCredentialsListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setMessage(R.string.dialog_delete_credentials_message);

        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);

        Dialog dialog = builder.create();
        // A touch outside the dialog does not close it, so the user has to pick Delete or Cancel
        // to leave through the buttons.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Cancel and any other button do nothing here; the AlertDialog closes itself after
                // a builder button is clicked.
                onDeleteCredentialsListener.onDeleteUserCredentials();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }


    public void setOnDeleteCredentialsListener(OnDeleteCredentialsListener listener) {
        this.onDeleteCredentialsListener = listener;
    }


    public interface OnDeleteCredentialsListener {
        void onDeleteUserCredentials();
    }
}
