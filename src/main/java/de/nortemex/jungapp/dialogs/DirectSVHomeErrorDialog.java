/*
 * Shows an error message with a title and a single OK button; it takes no listener and reports
 * nothing back, so callers only need to show it.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

public class DirectSVHomeErrorDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setTitle(R.string.dialog_direct_sv_home_error_title);
        builder.setMessage(R.string.dialog_direct_sv_home_error_message);
        // OK simply dismisses the fragment; no result is passed anywhere.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> this.dismiss());

        return builder.create();
    }
}
