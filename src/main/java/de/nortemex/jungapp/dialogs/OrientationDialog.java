package de.nortemex.jungapp.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.R;

/**
 * Dieser Dialog wird verwendet die Orientation für die App zu setzen.
 * Werte: 0 = Hochformat, 1 = Querformat, 2 = automatisch.
 */
public class OrientationDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds 0 for portrait, 1 for landscape or 2 for automatic. The selected radio button keeps it
     * current.
     */
    private int orientation;
    private OnOrientationChangedListener listener;

    /**
     * Erstellt den Dialog und setzt alle benötigten Attribute.
     *
     * @param savedInstanceState {@link Bundle}
     * @return Den {@link Dialog}.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Holt die gespeicherte Orientation
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a String. A missing key yields "2" (automatic). A
        // non-numeric value makes parseInt throw NumberFormatException.
        orientation = Integer.parseInt(settings.getString(getString(R.string.key_orientation), String.valueOf(Constants.FALLBACK_ORIENTATION)));
        // Setzt die View des AlertDialog
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_orientation, null);
        // Prüft die Checkbox die zur Gespeicherten Orientation gehört
        RadioGroup radioGroup = dialogView.findViewById(R.id.dialog_orientation_radiogroup);
        // The listener is registered before check(), so the initial selection can run
        // onCheckedChanged. For example, a stored 5 selects the automatic button and orientation
        // becomes 2.
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(getIdForSelection(orientation));
        // Erstellt den Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setView(dialogView);
        builder.setTitle(R.string.title_orientation);
        // Hands over the last selected value. setListener must have been called before, or this
        // click throws NullPointerException.
        builder.setPositiveButton(R.string.save, (dialog, which) -> listener.onOrientationChanged(orientation));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        Dialog dialog = builder.create();
        // Only the buttons or back close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Methode um zu bestimmen welche Checkbox ausgewählt wurde.
     *
     * @param radioGroup Die RadioGroup.
     * @param id         Die Id des gedrückten Buttons.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // An id that matches no case, such as -1 after clearCheck(), leaves orientation unchanged.
        switch (id) {
            case R.id.dialog_orientation_automatic:
                orientation = Constants.KEY_ORIENTATION_AUTOMATIC;
                break;
            case R.id.dialog_orientation_protrait:
                orientation = Constants.KEY_ORIENTATION_PORTRAIT;
                break;
            case R.id.dialog_orientation_landscape:
                orientation = Constants.KEY_ORIENTATION_LANDSCAPE;
                break;
        }
    }

    /**
     * Setzt den Listener der benachrichtigt wird, wenn sich die Orientation geändert hat.
     *
     * @param listener Der Listener.
     */
    public void setListener(OnOrientationChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Gibt die Id des zu ändernden Radiobuttons abhängig der zu setzenden Orientation zurück.
     *
     * @param orientation Die zu setzende Orientation.
     * @return Die Id des Buttons.
     */
    private int getIdForSelection(int orientation) {
        // This is the inverse of onCheckedChanged. Any value other than 0 or 1 selects the
        // automatic button.
        switch (orientation) {
            case Constants.KEY_ORIENTATION_PORTRAIT:
                return R.id.dialog_orientation_protrait;
            case Constants.KEY_ORIENTATION_LANDSCAPE:
                return R.id.dialog_orientation_landscape;
            default:
                return R.id.dialog_orientation_automatic;
        }
    }

    /**
     * Schnittstelle um zu erfahren, wenn eine neue Orientation gesetzt wurde.
     */
    public interface OnOrientationChangedListener {

        /**
         * Wird aufgerufen, wenn eine neue Orientation ausgewählt wurde.
         *
         * @param orientation Die Orientation die gespeichert werden soll.
         */
        void onOrientationChanged(int orientation);
    }
}
