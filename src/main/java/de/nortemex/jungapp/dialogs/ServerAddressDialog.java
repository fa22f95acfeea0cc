package de.nortemex.jungapp.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.formatter.ServerUrlFormatter;
import de.nortemex.jungapp.utils.BonjourUtils;

import java.io.File;

import javax.inject.Inject;

/**
 * Dialog um eine neue Adresse für den Server festzulegen.
 */
public class ServerAddressDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Not private, so ServerAddressDialog_MembersInjector can assign it directly. It stays null
     * until inject() runs at the end of onCreateDialog.
     */
    @Inject
    BonjourUtils bonjourUtils;
    private OnNewHomepageListener listener;
    private EditText input;
    private String currentUrl;

    /**
     * Erstellt den Dialog und setzt ein Theme und gibt ihn dem aufrufenden {@link FragmentActivity} zurück.
     *
     * @param savedInstanceState {@link Bundle}
     * @return Den {@link Dialog}.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null, false);
        input = dialogView.findViewById(R.id.dialog_input_edittext);
        // setCurrentUrl and setListener are called before showing. Recreated by the system, as on a
        // rotation, the field keeps its own typed text and the listener is the target fragment.
        input.setText(currentUrl);
        input.setHint(R.string.hint_homepage);
        // Puts the cursor after the existing text.
        input.setSelection(input.getText().length());
        if (listener == null) {
            listener = (OnNewHomepageListener) getTargetFragment();
        }
        input.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setView(dialogView);
        builder.setTitle(R.string.title_start_url);
        builder.setPositiveButton(R.string.save, this);
        builder.setNegativeButton(R.string.cancel, this);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        ((JungApplication) getActivity().getApplication()).getDefaultApplicationComponent().inject(this);
        return dialog;
    }

    /**
     * Wird ausgeführt, wenn auf Save geklickt wurde. Es wird die gecachte Website gelöscht und
     * eine neue erstellt.
     *
     * @param dialog Der aktuelle Dialog.
     * @param which  Der geklickte Button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            saveUrlAndClearAppData();
        }
    }

    /**
     * Übergibt die neue URL an den Listener und löscht die zwischengespeicherten Daten der App
     * (außer dem Ordner "lib").
     */
    private void saveUrlAndClearAppData() {
        // The .local check uses the trimmed text but keeps inner spaces. For example, " box.local
        // " still matches. The lookup starts before the listener gets the URL.
        if (input.getText().toString().trim().endsWith(".local")) {
            bonjourUtils.findSvServer(getContext());
        }
        // Removes all whitespace, not only at the ends. For example, " my host.local " becomes
        // "myhost.local".
        listener.onNewHomepage(input.getText().toString().trim().replaceAll("\\s+", ""));
        File cache = getActivity().getCacheDir();
        // The parent of the cache directory holds all app data folders. Every entry except "lib"
        // is deleted recursively.
        File topDir = new File(cache.getParent());
        if (topDir.exists()) {
            String[] files = topDir.list();
            for (String file : files) {
                if (!file.equals("lib")) {
                    deleteFile(new File(topDir, file));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // Replacing the button's own handler keeps the dialog open when the input is invalid.
        // AlertDialog's default handler would dismiss it after any click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerUrlFormatter serverUrlFormatter = new ServerUrlFormatter(input.getText().toString());
                // Input is accepted when the URL is valid or the field is completely empty.
                // Whitespace-only text is not empty, so it must pass validation.
                if (!(serverUrlFormatter.isServerUrlValid()) && !(isUrlEmpty(input.getText().toString()))) {
                    input.setError(getString(R.string.dialog_wrong_url_message));
                } else {
                    saveUrlAndClearAppData();
                    dismiss();
                }
            }
        });
        showKeyboard();
    }

    /**
     * Prüft ob ein String leer ist.
     *
     * @param string Der String der geprüft wird.
     * @return True wenn der String leer ist.
     */
    private Boolean isUrlEmpty(String string) {
        if (string.isEmpty()) {
            return true;
        }
        return false;
    }
    /**
     * Löscht eine Datei bzw. den Inhalt eines Ordners samt Unterordnern.
     *
     * @param delFile Das Javafile das gelöscht werden soll.
     * @return True wenn alles gelöscht wurde.
     */
    public static boolean deleteFile(File delFile) {
        // Starts true, so a null file counts as success.
        boolean allDelete = true;
        if (delFile != null) {
            // Directories are emptied but never deleted themselves. Only plain files are removed.
            if (delFile.isDirectory()) {
                String[] file = delFile.list();
                for (int i = 0; i < file.length; i++) {
                    File myFile = new File(delFile, file[i]);
                    // The recursive call comes first, so every child is tried even after an
                    // earlier failure. One failure keeps the result false.
                    if (deleteFile(myFile) && allDelete) {
                        allDelete = true;
                    } else {
                        allDelete = false;
                    }
                }
            } else {
                allDelete = delFile.delete();
            }
        }
        return allDelete;
    }

    /**
     * Setzt einen Listener dem die die neue URL übergeben wird.
     *
     * @param listener Der Listner.
     */
    public void setListener(OnNewHomepageListener listener) {
        this.listener = listener;
    }

    /**
     * Setzt Die aktuelle URL die im Textfeld angezeigt wird.
     *
     * @param currentUrl Die aktuelle URL.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Setzt das Keyboard auf sichtbar.
     */
    private void showKeyboard() {
        Window window = getDialog().getWindow();
        // The window can be null, in which case the keyboard request is skipped.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Schnittstelle um zu erfahren, wenn eine neue HomePage für den Server gesetzt wurde.
     */
    public interface OnNewHomepageListener {

        /**
         * Wird aufgerufen, wenn eine neue URL gesetzt wurde.
         *
         * @param url Die Url die gesetzt wird.
         */
        void onNewHomepage(String url);
    }
}
