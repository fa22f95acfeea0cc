/*
 * Lets the user pick automatic, local or remote connection mode and hands the choice to a listener
 * on Save. It starts from the stored "key_connection_mode" value and tracks each radio change in
 * connectionMode. It does not write the preference itself. Cancel only closes.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.R;

public class ConnectionModeDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private int connectionMode;
    private OnConnectionModeChangedListener onConnectionModeChangedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // An unset preference counts as automatic.
        connectionMode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("key_connection_mode", Constants.KEY_CONNECTION_MODE_AUTOMATIC);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_connection_mode, null);
        RadioGroup connectionModeRadioGroup = view.findViewById(R.id.dialog_connection_mode_radiogroup);
        // The listener is attached before check, so checking the stored mode's button runs
        // onCheckedChanged. An unknown stored value, e.g. 7, selects the automatic button and
        // connectionMode becomes automatic.
        connectionModeRadioGroup.setOnCheckedChangeListener(this);
        connectionModeRadioGroup.check(getIdForSelection(connectionMode));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setView(view);
        builder.setTitle(R.string.dialog_connection_mode_title);
        // The listener must be set before the user presses Save, or this call fails.
        DialogInterface.OnClickListener pos = (dialogInterface, i) -> onConnectionModeChangedListener.onConnectionModeChanged(connectionMode);
        builder.setPositiveButton(R.string.save, pos);
        DialogInterface.OnClickListener neg = (dialogInterface, i) -> dismiss();
        builder.setNegativeButton(R.string.cancel, neg);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // 0 = automatic, 1 = local, 2 = remote
        switch (i) {
            case R.id.dialog_connection_mode_automatic:
                connectionMode = Constants.KEY_CONNECTION_MODE_AUTOMATIC;
                break;
            case R.id.dialog_connection_mode_local:
                connectionMode = Constants.KEY_CONNECTION_MODE_LOCAL;
                break;
            case R.id.dialog_connection_mode_remote:
                connectionMode = Constants.KEY_CONNECTION_MODE_REMOTE;
                break;
        }
    }

    public void setOnConnectionModeChangedListener(OnConnectionModeChangedListener onConnectionModeChangedListener) {
        this.onConnectionModeChangedListener = onConnectionModeChangedListener;
    }

    /**
     * Maps a stored mode back to its button; default shares the automatic case, so any unknown
     * mode shows automatic.
     */
    private int getIdForSelection(int connectionMode) {
        switch (connectionMode) {
            case Constants.KEY_CONNECTION_MODE_AUTOMATIC:
            default:
                return R.id.dialog_connection_mode_automatic;
            case Constants.KEY_CONNECTION_MODE_LOCAL:
                return R.id.dialog_connection_mode_local;
            case Constants.KEY_CONNECTION_MODE_REMOTE:
                return R.id.dialog_connection_mode_remote;
        }
    }

    public interface OnConnectionModeChangedListener {
        void onConnectionModeChanged(int connectionMode);
    }
}
