/*
 * Lets the user enter a username and password for local login, pre-filled from the default shared
 * preferences with the stored password decrypted through CryptoUtils. onCreateDialog inflates the
 * form, binds the fields and fills them. onStart then sets the initial state of the Save button,
 * attaches one text watcher to both fields so Save is enabled only while neither is empty, and
 * requests the keyboard. Save hands the trimmed values to the listener, and this dialog writes
 * nothing to preferences itself. A checkbox switches the password between masked and plain text.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import de.nortemex.jungapp.R;
import de.nortemex.jungapp.utils.AbstractTextWatcher;
import de.nortemex.jungapp.utils.CryptoUtils;

public class LocalLoginCredentialsDialog extends DialogFragment
        implements DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the entered values on Save; it must be set before Save is tapped, since onClick
     * uses it without a null check.
     */
    private OnLocalLoginCredentialsSavedListener onLocalLoginCredentialsSavedListener;
    private EditText inputUsername;
    private EditText inputPassword;

    /**
     * One watcher serves both fields. The positive button cannot be looked up when this field is
     * initialised because no dialog exists yet, so it is fetched on the first text change and
     * cached.
     */
    private final TextWatcher inputTextWatcher = new AbstractTextWatcher() {

        private Button positiveButton;


        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            if (positiveButton == null) {
                positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            }

            updatePositivButton(positiveButton);
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View innerView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_local_login_credentials, null, false);

        // bind the components
        inputUsername = innerView.findViewById(R.id.dialog_login_username);
        // Stored in fields because showCredentials, the watcher, onClick and onCheckedChanged all
        // read them later.
        inputPassword = innerView.findViewById(R.id.dialog_login_password);
        CheckBox checkbox = innerView.findViewById(R.id.dialog_login_checkbox);

        // The checkbox's starting state is not applied here; masking changes only when the box is
        // toggled.
        checkbox.setOnCheckedChangeListener(this);

        // This must come after the fields are bound, because it writes into them. It also runs
        // before onStart attaches the watcher, so pre-filling does not trigger it.
        showCredentials();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setView(innerView);
        builder.setTitle(R.string.dialog_local_login_credentials_title);
        builder.setPositiveButton(R.string.save, this);
        builder.setNegativeButton(R.string.cancel, this);

        Dialog dialog = builder.create();
        // A touch outside does not close the form, so half-typed input is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    /**
     * Method that pre-fills the shown login screen (if existing).
     */
    private void showCredentials() {
        // requireContext throws if the fragment is not attached; the method only runs during
        // onCreateDialog, while it is attached.
        CryptoUtils cryptoUtils = new CryptoUtils(requireContext());

        String username;
        String password;

        // read the data from the settings
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both keys default to null. A missing username leaves the field empty, because setText
        // treats null as empty text.
        username = mySharedPreferences.getString(getString(R.string.key_user_local), null);
        password = mySharedPreferences.getString(getString(R.string.key_password_local), null);

        // Decryption only runs when a stored password exists; otherwise the password field keeps
        // its empty layout text.
        if (password != null) {
            password = cryptoUtils.decryptInput(password);
            this.inputPassword.setText(password);
        }

        this.inputUsername.setText(username);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Spaces at either end are removed only here, not in the enable check, so " bob "
                // reaches the listener as "bob".
                String username = inputUsername.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                // The builder's button handler closes the dialog after this returns.
                onLocalLoginCredentialsSavedListener.onLocalLoginCredentialsSaved(username, password);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Switches the password set from text to password or vice versa.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // A null transformation shows the password as plain text; a new
            // PasswordTransformationMethod masks it again.
            this.inputPassword.setTransformationMethod(null);
        } else {
            this.inputPassword.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Puts the cursor after the last character after switching, for example at position 6 for
        // a six-character password.
        this.inputPassword.setSelection(inputPassword.getText().length());
    }


    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        // The button exists at this point because super.onStart() has already shown the dialog.
        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Sets the starting state from the pre-filled values: if both preferences were present,
        // Save starts enabled.
        updatePositivButton(btnPositive);
        // The watchers are attached only after pre-filling, and from here on every edit
        // re-evaluates the button.
        inputUsername.addTextChangedListener(inputTextWatcher);
        inputPassword.addTextChangedListener(inputTextWatcher);

        inputUsername.requestFocus();
        // Asks for the soft keyboard to be visible when the dialog window gets focus, so typing
        // can start in the focused username field.
        showKeyboard();
    }


    public void setOnLocalLoginCredentialsSavedListener(OnLocalLoginCredentialsSavedListener listener) {
        this.onLocalLoginCredentialsSavedListener = listener;
    }


    private void showKeyboard() {
        Window window = getDialog().getWindow();
        // getWindow() can return null, so the input mode is only set when a window exists.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Adjusts the dialog's positive button based on whether both EditTexts have content.
     *
     * @param button needs to be the dialogs positive button.
     */
    private void updatePositivButton(Button button) {
        // TextUtils.isEmpty treats null and zero-length text as empty, but whitespace counts as
        // content, so a single space enables Save.
        button.setEnabled(!TextUtils.isEmpty(inputUsername.getText()) && !TextUtils.isEmpty(inputPassword.getText()));
    }


    public interface OnLocalLoginCredentialsSavedListener {
        void onLocalLoginCredentialsSaved(String username, String password);
    }
}
