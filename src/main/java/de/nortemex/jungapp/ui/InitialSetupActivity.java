/*
 * First-run setup screen where the user picks local, remote or demo mode and saves it. Three click
 * handlers switch which input container and tick are visible. The action buttons write the chosen
 * settings into the injected SharedPreferences, and each successful action ends in finishSetup,
 * which marks setup as done, returns RESULT_OK and opens MainActivity. Text watchers keep the save
 * buttons enabled only while their fields hold text, and Bonjour discovery can fill the address
 * field through the selection dialog callback.
 */
package de.nortemex.jungapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.dialogs.SelectIpAddressDialog;
import de.nortemex.jungapp.formatter.ServerUrlFormatter;
import de.nortemex.jungapp.utils.AbstractTextWatcher;
import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.jungapp.utils.DialogUtils;

import javax.inject.Inject;

public class InitialSetupActivity extends FragmentActivity implements
    SelectIpAddressDialog.OnIpAddressSelectedListener {

  @BindView(R.id.activity_initial_setup_container_local_input) View containerLocal;
  @BindView(R.id.activity_initial_setup_container_remote_input) View containerRemote;
  @BindView(R.id.activity_initial_setup_demo_mode_input) View containerDemo;
  @BindView(R.id.activity_initial_setup_tick_local) View tickLocal;
  @BindView(R.id.activity_initial_setup_tick_remote) View tickRemote;
  @BindView(R.id.activity_initial_setup_tick_demo) View tickDemo;
  @BindView(R.id.activity_initial_setup_input_ip) EditText inputIp;
  @BindView(R.id.activity_initial_setup_input_username) EditText inputUsername;
  @BindView(R.id.activity_initial_setup_input_password) EditText inputPassword;
  @BindView(R.id.activity_initial_setup_demo_mode) View demoCell;
  @BindView(R.id.activity_initial_setup_save_ip) View buttonSaveLocal;
  @BindView(R.id.activity_initial_setup_save_credentials) View buttonSaveRemote;
  @BindView(R.id.activity_initial_setup_start_demo) View buttonStartDemo;

  /**
   * Filled by the application component in onCreate and null until then.
   */
  @Inject SharedPreferences preferences;
  @Inject BonjourUtils bonjourUtils;
  @Inject DialogUtils dialogUtils;

  private Context context = this;

  /**
   * Starts setup for a result under REQUEST_CODE_INITIAL_SETUP, so the caller's onActivityResult
   * receives the RESULT_OK set in finishSetup.
   */
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, InitialSetupActivity.class);
    activity.startActivityForResult(intent, Constants.REQUEST_CODE_INITIAL_SETUP);
  }

  private TextWatcher ipTextWatcher = new AbstractTextWatcher() {
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      super.onTextChanged(s, start, before, count);
      // The length is checked before trimming, so a field holding only spaces still enables the
      // button; onSaveLocalInput trims later.
      buttonSaveLocal.setEnabled(s.length() > 0);
    }
  };

  private TextWatcher credentialsTextWatcher = new AbstractTextWatcher() {
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      super.onTextChanged(s, start, before, count);
      // Both fields share this watcher, so any change rechecks both: username "a" with an empty
      // password keeps the button disabled.
      buttonSaveRemote.setEnabled(
          inputUsername.getText().length() > 0 && inputPassword.getText().length() > 0);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new HideStatusBar().hideStatusBarForPanels(getWindow());
    setContentView(R.layout.activity_initial_setup);
    // Views are bound before injection and before the watchers are added, because
    // addTextChangedListener needs inputIp and the credential fields to be non-null.
    ButterKnife.bind(this);
    ((JungApplication) getApplication()).getDefaultApplicationComponent().inject(this);

    // Input of an ip address or a `local.` domain
    inputIp.addTextChangedListener(ipTextWatcher);
    // Input of username/password
    inputUsername.addTextChangedListener(credentialsTextWatcher);
    inputPassword.addTextChangedListener(credentialsTextWatcher);
  }

  // Selected demo mode
  @OnClick(R.id.activity_initial_setup_demo_mode) public void onDemoModeSelected() {
    // Containers use GONE so they take no space, while ticks use INVISIBLE so they keep their
    // space in the layout.
    containerLocal.setVisibility(View.GONE);
    containerRemote.setVisibility(View.GONE);
    tickLocal.setVisibility(View.INVISIBLE);
    tickRemote.setVisibility(View.INVISIBLE);
    containerDemo.setVisibility(View.VISIBLE);
    tickDemo.setVisibility(View.VISIBLE);
  }

  // selected local mode
  @OnClick(R.id.activity_initial_setup_container_local) public void onLocalSelected() {
    containerLocal.setVisibility(View.VISIBLE);
    containerRemote.setVisibility(View.GONE);
    tickLocal.setVisibility(View.VISIBLE);
    tickRemote.setVisibility(View.INVISIBLE);
    containerDemo.setVisibility(View.GONE);
    tickDemo.setVisibility(View.INVISIBLE);
  }

  // selected remote mode
  @OnClick(R.id.activity_initial_setup_container_remote) public void onRemoteSelected() {
    containerLocal.setVisibility(View.GONE);
    containerRemote.setVisibility(View.VISIBLE);
    tickLocal.setVisibility(View.INVISIBLE);
    tickRemote.setVisibility(View.VISIBLE);
    containerDemo.setVisibility(View.GONE);
    tickDemo.setVisibility(View.INVISIBLE);
  }

  // ------------------------------------ ACTION BUTTONS ----------------------------------------//

  // Start demo mode
  @OnClick(R.id.activity_initial_setup_start_demo) public void onStartDemoMode() {
    // Demo mode saves no connection mode or URL; only the demo toggle changes before setup is
    // marked finished.
    DemoModeData.Companion.toggleDemoMode();
    finishSetup();
  }

  // Save local input
  @OnClick(R.id.activity_initial_setup_save_ip) public void onSaveLocalInput() {
    String userInput = inputIp.getText().toString().trim();
    String ipAddress;
    // The formatter checks the trimmed input as typed, before any scheme is added.
    ServerUrlFormatter serverUrlFormatter = new ServerUrlFormatter(userInput);

    if (!userInput.contains("http://") && !userInput.contains("https://")) {
      ipAddress = "http://" + userInput;
    } else {
      ipAddress = userInput;
    }

    // The match ignores case, so "SV.LOCAL" also starts discovery, but the typed address is what
    // gets saved.
    if (ipAddress.toLowerCase().endsWith(".local")) {
      bonjourUtils.findSvServer(this);
    }
    // Only a valid URL is stored and ends setup; otherwise the field shows an error and the
    // activity stays open.
    if (serverUrlFormatter.isServerUrlValid()) {
      savePref("current_browser_url", ipAddress);
      saveConnectionMode(Constants.KEY_CONNECTION_MODE_LOCAL);
      finishSetup();
    } else {
      inputIp.setError(getString(R.string.dialog_wrong_url_message));
    }
  }

  // Discover SV Server via bonjour
  @OnClick(R.id.activity_initial_discover_sv_button) public void onDiscoverServer() {
    bonjourUtils.findSvServer(context);
    // The address list is read right after findSvServer returns; an empty list shows a toast
    // instead of the dialog.
    if (bonjourUtils.ipAddresses.isEmpty()) {
      Toast.makeText(this, R.string.search_sv_server_empty_server_text, Toast.LENGTH_SHORT).show();
    } else {
      dialogUtils.showIpAddressSelectionDialog(bonjourUtils.ipAddresses,
          getSupportFragmentManager(), this);
    }
  }

  // Save credential input
  @OnClick(R.id.activity_initial_setup_save_credentials) public void onSaveCredentialsInput() {
    // The username is stored in plain text and the password encrypted; both keys come from string
    // resources, while other settings use literal keys.
    savePref(getString(R.string.key_user_remote), inputUsername.getText().toString().trim());
    savePrefEncrypted(getString(R.string.key_password_remote),
        inputPassword.getText().toString().trim());
    saveConnectionMode(Constants.KEY_CONNECTION_MODE_REMOTE);
    finishSetup();
  }

  /**
   * Callback for the ip address selection dialog. This gets called when a ip address is selected
   * and sets it to inputIp.
   *
   * @param ipAddress the selected ip address
   */
  @Override public void onIpAddressSelected(String ipAddress) {
    // Only fills the field; the ip watcher then enables the save button, and the user must still
    // tap save.
    inputIp.setText(ipAddress);
  }

  // ------------------------------------- HELPER METHODS ---------------------------------------//

  /**
   * Stores a key-value pair into the default shared preferences. The value is encrypted with
   * CryptoUtils.
   *
   * @param key the key, with which the value is found
   * @param value the value to be saved
   */
  private void savePrefEncrypted(String key, String value) {
    // A new CryptoUtils is built on each call, with this activity as its argument; the stored
    // string is whatever encryptInput returns.
    CryptoUtils crypto = new CryptoUtils(this);
    String encryptedValue = crypto.encryptInput(value);
    preferences.edit().putString(key, encryptedValue).apply();
  }

  private void savePref(String key, String value) {
    // apply() writes asynchronously, so the value is in memory at once but may reach disk later.
    preferences.edit().putString(key, value).apply();
  }

  private void saveConnectionMode(int value) {
    preferences.edit().putInt("key_connection_mode", value).apply();
  }

  private void finishSetup() {
    // Two separate apply() calls; both flags are already in memory before setResult and before
    // MainActivity starts.
    preferences.edit().putBoolean("first_start", false).apply();
    preferences.edit().putBoolean("initial_setup_finished", true).apply();
    setResult(RESULT_OK);

    Intent intent = new Intent(InitialSetupActivity.this, MainActivity.class);
    intent.putExtra("IMRPINT", "imprint");
    startActivity(intent);
    // Calling finish() after startActivity removes setup from the back stack, so Back from
    // MainActivity does not return here.
    finish();
  }

  private void hideDemoCell() {
    containerDemo.setVisibility(View.GONE);
    demoCell.setVisibility(View.GONE);
  }
}
