/*
 * Lets the user choose daily, weekly or no automatic cache cleaning and passes the choice to a
 * listener, either to save it or to clear the cache now. It reads the current setting from the
 * "clean_cache" preference and keeps the checked option in selection. Storing the value and
 * cleaning are left to the listener.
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
import de.nortemex.jungapp.cache.DefaultCacheValue;

public class DeleteCacheDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private int selection;
    private OnCacheChangedListener onCacheChangedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The preference holds a string, so it is parsed; the default is the string form of the
        // off constant. A stored value that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        selection = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("clean_cache", DefaultCacheValue.getDefaultCacheValue()));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_cache, null);
        RadioGroup cacheRadioGroup = view.findViewById(R.id.dialog_delete_cache_radiogroup);
        cacheRadioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so this check sets selection from the button; an unknown
        // number selects off and selection becomes off.
        cacheRadioGroup.check(getIdForSelection(selection));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setTitle(R.string.dialog_delete_cache_title);
        builder.setView(view);
        DialogInterface.OnClickListener pos = (dialogInterface, i) -> onCacheChangedListener.onCacheChanged(selection);
        builder.setPositiveButton(R.string.save, pos);
        // Delete immediately also passes the current selection, so the listener learns the chosen
        // schedule.
        DialogInterface.OnClickListener neutral = (dialogInterface, i) -> onCacheChangedListener.onDeleteCacheImmediately(selection);
        builder.setNeutralButton(R.string.dialog_delete_cache_immediately, neutral);
        DialogInterface.OnClickListener neg = (dialogInterface, i) -> dismiss();
        builder.setNegativeButton(R.string.cancel, neg);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // IDs other than the three buttons leave selection unchanged.
        switch (i) {
            case R.id.dialog_delete_cache_daily:
                selection = Constants.KEY_CLEAN_CACHE_DAILY;
                break;
            case R.id.dialog_delete_cache_weekly:
                selection = Constants.KEY_CLEAN_CACHE_WEEKLY;
                break;
            case R.id.dialog_delete_cache_off:
                selection = Constants.KEY_CLEAN_CACHE_OFF;
                break;
        }
    }

    public void setOnCacheChangedListener(OnCacheChangedListener onCacheChangedListener) {
        this.onCacheChangedListener = onCacheChangedListener;
    }

    /**
     * default shares the off case, so any unknown value shows off.
     */
    private int getIdForSelection(int selection) {
        switch (selection) {
            case Constants.KEY_CLEAN_CACHE_DAILY:
                return R.id.dialog_delete_cache_daily;
            case Constants.KEY_CLEAN_CACHE_WEEKLY:
                return R.id.dialog_delete_cache_weekly;
            case Constants.KEY_CLEAN_CACHE_OFF:
            default:
                return R.id.dialog_delete_cache_off;
        }
    }

    public interface OnCacheChangedListener {
        void onCacheChanged(int selection);
        void onDeleteCacheImmediately(int selection);
    }
}
