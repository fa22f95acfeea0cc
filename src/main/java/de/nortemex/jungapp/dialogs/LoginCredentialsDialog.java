/*
 * Collects the remote-login username and password, pre-filled from the default shared preferences
 * with the stored password decrypted through CryptoUtils. The flow matches the local form: fields
 * are bound and filled in onCreateDialog, and onStart wires the Save button, a text watcher shared
 * by both fields and the keyboard. Here onStart also replaces Save's click handling, so the
 * username must pass EmailFormatter's email check before setLoginData hands the trimmed values to
 * the listener and the dialog is dismissed. If the check fails, an error is shown on the username
 * field and the dialog stays open.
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
import de.nortemex.jungapp.formatter.EmailFormatter;
import de.nortemex.jungapp.utils.AbstractTextWatcher;
import de.nortemex.jungapp.utils.CryptoUtils;

public class LoginCredentialsDialog extends DialogFragment implements DialogInterface.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Must be set before Save succeeds, since setLoginData calls it without a null check.
     */
    private OnLoginCredentialsSavedListener onLoginCredentialsSavedListener;
    private EditText inputUsername;
    private EditText inputPassword;

    /**
     * This watcher is shared by both fields. The button is looked up on the first text change
     * because the dialog does not exist when this field is initialised, and it is then cached.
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
                .inflate(R.layout.dialog_login_credentials, null, false);

        // bind the components
        inputUsername = innerView.findViewById(R.id.dialog_login_username);
        // Kept as fields because the watcher, showCredentials, setLoginData and the Save handler
        // all read them.
        inputPassword = innerView.findViewById(R.id.dialog_login_password);
        CheckBox checkbox = innerView.findViewById(R.id.dialog_login_checkbox);

        // Masking changes only when the box is toggled; its starting state is not applied here.
        checkbox.setOnCheckedChangeListener(this);

        // Fills the fields before onStart attaches the watcher, so pre-filling does not fire it.
        showCredentials();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);

        builder.setView(innerView);
        builder.setTitle(R.string.dialog_login_credentials_title);
        builder.setPositiveButton(R.string.save, this);
        builder.setNegativeButton(R.string.cancel, this);

        Dialog dialog = builder.create();
        // An outside touch does not discard the form.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    /**
     * Method that pre-fills the shown login screen (if existing).
     */
    private void showCredentials() {
        String username;
        String password;

        CryptoUtils cryptoUtils = new CryptoUtils(requireContext());

        // read the data from the settings
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These use the remote keys, which differ from the local dialog's keys; a missing value
        // defaults to null and leaves its field empty.
        username = mySharedPreferences.getString(getString(R.string.key_user_remote), null);
        password = mySharedPreferences.getString(getString(R.string.key_password_remote), null);

        // Decryption only runs when a stored password exists.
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
                // Save is normally handled by the click listener set in onStart; this case runs
                // only through the builder's own handler.
                setLoginData();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    private void setLoginData() {
        String username = inputUsername.getText().toString().trim();
        String password = inputPassword.getText().toString().trim();
        onLoginCredentialsSavedListener.onLoginCredentialsSaved(username, password);
    }


    /**
     * Switches the password set from text to password or vice versa.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            this.inputPassword.setTransformationMethod(null);
        } else {
            this.inputPassword.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Moves the cursor to the end after the switch, for example to position 8 for an
        // eight-character password.
        this.inputPassword.setSelection(inputPassword.getText().length());
    }


    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Setting the button's own click listener replaces the builder's handler, so Save no
        // longer closes the dialog by itself; it closes only through the dismiss() call after a
        // passed check.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is checked here, while setLoginData passes on the trimmed
                // text.
                EmailFormatter emailFormatter = new EmailFormatter(inputUsername.getText().toString());
                if (!emailFormatter.isEmailValid()) {
                    // The error is shown on the username field, and the dialog stays open so the
                    // user can correct it.
                    inputUsername.setError(getString(R.string.dialog_wrong_email_message));
                } else {
                    setLoginData();
                    dismiss();
                }
            }
        });

        // Sets the starting state from the pre-filled values; Save is enabled only if both fields
        // have text.
        updatePositivButton(positiveButton);
        inputUsername.addTextChangedListener(inputTextWatcher);
        inputPassword.addTextChangedListener(inputTextWatcher);

        inputUsername.requestFocus();
        // The keyboard is requested after focus has moved to the username field.
        showKeyboard();
    }


    public void setOnLoginCredentialsSavedListener(OnLoginCredentialsSavedListener listener) {
        this.onLoginCredentialsSavedListener = listener;
    }


    private void showKeyboard() {
        Window window = getDialog().getWindow();
        // The input mode is only set when getWindow() returns a window.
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
        // TextUtils.isEmpty counts whitespace as content, so "  " still enables Save, and the
        // email check then decides.
        button.setEnabled(!TextUtils.isEmpty(inputUsername.getText()) && !TextUtils.isEmpty(inputPassword.getText()));
    }


    public interface OnLoginCredentialsSavedListener {
        void onLoginCredentialsSaved(String username, String password);
    }
}
