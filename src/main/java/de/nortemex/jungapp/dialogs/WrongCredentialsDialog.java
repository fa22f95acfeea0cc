package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.nortemex.jungapp.R;

/**
 * Dialog welcher beim falschen Laden einer Webseite angezeigt wird.
 */
public class WrongCredentialsDialog extends DialogFragment {

    private Callback callback;

    /**
     * Erstellt den Dialog und setzt ein Theme und gibt ihn dem aufrufenden {@link FragmentActivity} zurück.
     *
     * @param savedInstanceState {@link Bundle}
     * @return Den {@link Dialog}.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setTitle(R.string.dialog_no_url_title);
        builder.setMessage(R.string.dialog_no_url_message);
        // setCallback must be called before this click, or it throws NullPointerException.
        builder.setPositiveButton(R.string.dialog_timeout_settings, ((dialogInterface, i) -> callback.onOpenSettings()));
        // Finishes the host activity rather than only closing the dialog.
        builder.setNegativeButton(R.string.dialog_timeout_close_app, (dialogInterface, i) -> getActivity().finish());
        Dialog dialog = builder.create();
        // Touches outside are ignored, but the back button can still cancel. The dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Schnittstelle um zu erfahren, wenn in den Einstellungen gelandet werden soll.
     */
    public interface Callback {

        /**
         * Wird aufgerufen, wenn die Einstellungen angezeigt werden sollen.
         */
        void onOpenSettings();
    }
}
