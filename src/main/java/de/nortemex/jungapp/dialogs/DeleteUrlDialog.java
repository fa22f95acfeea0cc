/*
 * Confirms deletion of a stored URL: Delete calls the listener, Cancel only closes, and touching
 * outside does not dismiss.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

public class DeleteUrlDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private OnDeleteUrlListener onDeleteUrlListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setMessage(R.string.dialog_delete_url);
        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == Dialog.BUTTON_POSITIVE) {
            // The listener must be set before the user presses Delete, or this call fails.
            onDeleteUrlListener.onDeleteUrl();
        }
    }

    public void setOnDeleteUrlListener(OnDeleteUrlListener onDeleteUrlListener) {
        this.onDeleteUrlListener = onDeleteUrlListener;
    }

    public interface OnDeleteUrlListener {
        void onDeleteUrl();
    }
}
