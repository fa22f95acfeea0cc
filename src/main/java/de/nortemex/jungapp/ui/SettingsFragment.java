/*
 * Builds a settings screen that reads and writes the app's default SharedPreferences and shows
 * each stored value as a subtitle, checkbox or enabled state. Taps and long presses on rows come
 * to one click handler and one long-click handler, which either flip a boolean preference in place
 * or open a dialog. Each dialog calls back into this fragment through a listener interface. The
 * callback saves the new value, refreshes the affected row, and in most cases posts a
 * ConnectionChangedEvent on the default EventBus. The preferences field is set in onCreateView, so
 * every refresh and callback depends on the view having been created first.
 */
package de.nortemex.jungapp.ui;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.cache.DefaultCacheValue;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.dialogs.ConnectionModeDialog;
import de.nortemex.jungapp.dialogs.DeleteCacheDialog;
import de.nortemex.jungapp.dialogs.DeleteLoginCredentialsDialog;
import de.nortemex.jungapp.dialogs.DeleteUrlDialog;
import de.nortemex.jungapp.dialogs.DeleteUserCredentialsDialog;
import de.nortemex.jungapp.dialogs.LocalLoginCredentialsDialog;
import de.nortemex.jungapp.dialogs.LoginCredentialsDialog;
import de.nortemex.jungapp.dialogs.OrientationDialog;
import de.nortemex.jungapp.dialogs.SelectIpAddressDialog;
import de.nortemex.jungapp.dialogs.ServerAddressDialog;
import de.nortemex.jungapp.events.ConnectionChangedEvent;
import de.nortemex.jungapp.ui.imprint.ImprintActivity;
import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.ToastUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends BaseFragment


        implements View.OnClickListener, ServerAddressDialog.OnNewHomepageListener,
        OrientationDialog.OnOrientationChangedListener, ConnectionModeDialog.OnConnectionModeChangedListener,
        LoginCredentialsDialog.OnLoginCredentialsSavedListener, LocalLoginCredentialsDialog.OnLocalLoginCredentialsSavedListener, View.OnLongClickListener,DeleteLoginCredentialsDialog.OnDeleteCredentialsListener, DeleteUserCredentialsDialog.OnDeleteCredentialsListener, DeleteUrlDialog.OnDeleteUrlListener,

DeleteCacheDialog.OnCacheChangedListener, SelectIpAddressDialog.OnIpAddressSelectedListener{

    /**
     * Takes no arguments, so nothing is placed in a Bundle; all state shown on screen is read back
     * from preferences.
     */
    public static SettingsFragment newInstance(){
        return new SettingsFragment();
    }

    /**
     * Inflated layout. initContainer and initContainerWithLongClick look up their rows in it, so
     * it must exist before either runs.
     */
    private View root;

    public TextView subtitleHomepage;
    public TextView subtitleCache;
    public CheckBox checkboxAutostart;
    public CheckBox checkBoxDirectSvHome;
    public CheckBox checkBoxSettingsbar;
    public TextView subtitleOrientation;
    public ImageView rotationBtn;
    public TextView subtitleLoginCredentials;
    public TextView titleConnectionMode;
    public TextView subtitleConnectionMode;
    public TextView subtitleUserCredentials;
    /**
     * Default shared preferences of the activity, assigned in onCreateView and used by every read
     * and save below.
     */
    private SharedPreferences preferences;

    public View deactivateDemoContainer;
    public View containerAutostart;
    public View containerLoginCredentials;
    public View containerUserCredentials;
    public View containerSettingsbar;
    public View containerConnectionMode;
    public Button activateDemoButton;
    public Button deactivateDemoButton;

    /**
     * Position in the four-step cycle used by rotate(); it stays in the range 0 to 3.
     */
    private int rotationIndex = 0;
    @Inject DialogUtils dialogUtils;
    @Inject BonjourUtils bonjourUtils;

    @Inject ConnectionUtils connectionUtils;
    @Inject FlavorUtils flavorUtils;
    @Inject ToastUtils toastUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected utilities must be ready before onCreateView, because
        // handleNonRemoteContainers and the refresh calls there use flavorUtils and
        // connectionUtils.
        super.onCreate(savedInstanceState);
        ((JungApplication) getActivity().getApplication()).getDefaultApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here: the preferences must be loaded before refreshContainerContent reads
        // them, and the listeners are attached before the flavor and demo-mode rules hide some
        // rows.
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_settings, null, false);

        ButterKnife.bind(this, root);

        // Uses the support preference library's default file, the same one the dialogs' results
        // are saved into through savePref.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        initContainer();
        refreshContainerContent();
        handleNonRemoteContainers();
        updateDemoButtonVisibility();
        return root;
    }


    private void handleNonRemoteContainers() {
        // For a build that is not the remote version, the connection-mode row is hidden entirely.
        // toggleConnectionMode still updates it on resume, but the user never sees it.
        if (!flavorUtils.isRemoteVersion()) {
            containerConnectionMode.setVisibility(View.GONE);
        }
    }

    private void initCommonPanelsItem(){
        rotationBtn.setVisibility(View.VISIBLE);
    }

    private void initSettingsbarForPanels(){
        containerSettingsbar.setVisibility(View.VISIBLE);
    }

    private void initAutostartContainerForPanels() {
        containerAutostart.setVisibility(View.VISIBLE);
    }

    private void hideDemoButtonForPanels() {
        activateDemoButton.setVisibility(View.GONE);
        deactivateDemoButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences may have changed in a dialog or on another screen while this fragment was
        // paused, so every row is re-read.
        refreshContainerContent();
        toggleConnectionMode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again with hide/show gets onHiddenChanged rather than onResume, so the
        // rows are refreshed here as well.
        if (!hidden){
            refreshContainerContent();
            toggleConnectionMode();
        }
    }

    private void initContainer() {

        // Each listed view gets this fragment as its click listener, and onClick tells them apart
        // by view id. Only three of them also get a long-click listener.
        initContainer(R.id.settings_container_homepage);
        initContainer(R.id.settings_container_cache);
        initContainer(R.id.settings_container_login_credentials);
        initContainer(R.id.settings_container_user_credentials);
        initContainer(R.id.settings_container_settingsbar);
        initContainer(R.id.settings_container_autostart);
        initContainer(R.id.settings_container_direct);
        initContainer(R.id.settings_container_orientation);
        initContainer(R.id.settings_container_imprint);
        initContainer(R.id.settings_container_connection_mode);
        initContainer(R.id.settings_rotation_btn);
        initContainer(R.id.settings_container_activate_demo_button);
        initContainer(R.id.settings_container_deactivate_demo_button);


        // long click
        initContainerWithLongClick(R.id.settings_container_homepage);
        initContainerWithLongClick(R.id.settings_container_login_credentials);
        initContainerWithLongClick(R.id.settings_container_user_credentials);

    }

    private void toggleConnectionMode() {

        // Case split: with both remote credentials and a local address, the row is enabled and
        // shows the stored mode. With credentials but no local address, it is disabled and shows
        // remote. In every other case, including no credentials at all, it is disabled and shows
        // local.
        if (isJungAccountAvailable() && isLocalAddressAvailable()) {
            containerConnectionMode.setEnabled(true);
            titleConnectionMode.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // The mode is stored as an int under a literal key and defaults to automatic. A value
            // matching none of the three constants leaves the subtitle as it was.
            int mode = preferences.getInt("key_connection_mode", Constants.KEY_CONNECTION_MODE_AUTOMATIC);
            switch (mode) {
                case Constants.KEY_CONNECTION_MODE_AUTOMATIC:
                    subtitleConnectionMode.setText(R.string.pref_connection_mode_automatic);
                    break;
                case Constants.KEY_CONNECTION_MODE_LOCAL:
                    subtitleConnectionMode.setText(R.string.pref_connection_mode_local);
                    break;
                case Constants.KEY_CONNECTION_MODE_REMOTE:
                    subtitleConnectionMode.setText(R.string.pref_connection_mode_remote);
                    break;
                default:
                    break;
            }
        } else if (!isLocalAddressAvailable() && isJungAccountAvailable()) {
            containerConnectionMode.setEnabled(false);
            titleConnectionMode.setTextColor(ContextCompat.getColor(getContext(),R.color.textColorDisabled));
            subtitleConnectionMode.setText(R.string.pref_connection_mode_remote);
        } else {
            containerConnectionMode.setEnabled(false);
            titleConnectionMode.setTextColor(ContextCompat.getColor(getContext(),R.color.textColorDisabled));
            subtitleConnectionMode.setText(R.string.pref_connection_mode_local);

        }
    }

    /**
     * A local address counts as present when the display URL from ConnectionUtils is a non-empty
     * string.
     */
    private Boolean isLocalAddressAvailable() {
        String urlForDisplay = connectionUtils.getUrlForDisplay();
        return !urlForDisplay.isEmpty();
    }




    /**
     * Both the trimmed username and the decrypted password must be non-null and non-empty. For
     * example, a stored username of only spaces trims to "" and makes this false.
     */
    private boolean isJungAccountAvailable() {
        String username = getUsername();
        String password = getPassword();
        return username != null && password != null
                && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    private boolean isUserLoginCredentialsAvailable() {
        String username = getUsername();
        String password = getPassword();
        return username != null && password != null
                && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }



    /**
     * The password is stored encrypted (see savePrefEncrypted). It is trimmed, then decrypted with
     * a fresh CryptoUtils on each call. A missing key yields null, which isJungAccountAvailable
     * treats as absent.
     */
    private String getPassword() {
        CryptoUtils cryptoUtils = new CryptoUtils(requireContext());
        String password = preferences.getString(getString(R.string.key_password_remote), null);

        if (password != null) {
            password = cryptoUtils.decryptInput(password.trim());
        }
        return password;
    }



    private String getUsername() {

        String username = preferences.getString(getString(R.string.key_user_remote), null);
        if (username != null) {
            username = username.trim();
        }
        return username;
    }

    /**
     * The int is a view id inside root. The lookup result is used without a null check, so each id
     * must exist in the settings layout.
     */
    private void initContainer(int container) {
        root.findViewById(container).setOnClickListener(this);
    }

    private void initContainerWithLongClick(int container) {
        root.findViewById(container).setOnLongClickListener(this);
    }


    private void refreshOrientationSubtitle() {
        // The orientation is stored as a string holding an array index, written by
        // onOrientationChanged. For example, "1" selects the second entry of options_orientation.
        // A stored value that is not a number throws NumberFormatException.
        int orientationValue = Integer.parseInt(preferences.getString(getString(R.string.key_orientation), String.valueOf(Constants.FALLBACK_ORIENTATION)));
        final String[] orientationStrings = getResources().getStringArray(R.array.options_orientation);
        subtitleOrientation.setText(orientationStrings[orientationValue]);
    }

    private void refreshContainerContent() {
        // Re-reads every preference-backed row. The connection-mode row is not included and is
        // refreshed separately by toggleConnectionMode.
        refreshHomepageSubtitle();
        refreshCacheSubtitle();
        refreshAutostart();
        refreshSvDirectHome();
        refreshSettingsBar();
        refreshOrientationSubtitle();
        refreshLoginCredentials();
        refreshUserCredentials();

    }

    private void refreshLoginCredentials() {
        // Shows the plain stored username, falling back to a summary text when the key is missing
        // or has been saved as an empty string.
        String username = preferences.getString(getString(R.string.key_user_remote), getString(R.string.summary_login_credentials));
        if (username.length() <= 0) {
            username = getString(R.string.summary_login_credentials);
        }
        subtitleLoginCredentials.setText(username);
    }

    private void refreshUserCredentials() {
        String username = preferences.getString(getString(R.string.key_user_local), getString(R.string.summary_user_credentials));
        if (username.length() <= 0) {
            username = getString(R.string.summary_user_credentials);
        }
        subtitleUserCredentials.setText(username);
    }

    private void refreshHomepageSubtitle() {
        String homepageSummary = connectionUtils.getUrlForDisplay();
        if (TextUtils.isEmpty(homepageSummary)) {
            subtitleHomepage.setText(R.string.title_start_url_not_set);
        } else {
            subtitleHomepage.setText(homepageSummary);
        }
    }

    private void refreshCacheSubtitle() {
        // Cache choice is stored as a string index under "clean_cache", with the default taken
        // from DefaultCacheValue. For example, "0" picks the first label of options_cache.
        int cacheOption = Integer.valueOf(preferences.getString("clean_cache", DefaultCacheValue.getDefaultCacheValue()));
        final String[] cacheValues = getResources().getStringArray(R.array.options_cache);
        subtitleCache.setText(cacheValues[cacheOption]);
    }

    private void refreshAutostart() {
        boolean autostart = preferences.getBoolean(getString(R.string.key_boot_completed), false);
        checkboxAutostart.setChecked(autostart);
    }

    private void refreshSvDirectHome() {
        // The direct-home flag defaults to true when it was never saved.
        boolean directHome = preferences.getBoolean(getString(R.string.key_sv_direct_home), true);
        checkBoxDirectSvHome.setChecked(directHome);
    }

    private void refreshSettingsBar() {
        boolean startState = preferences.getBoolean(getString(R.string.key_settings_bar), true);
        checkBoxSettingsbar.setChecked(startState);

        // The bottom navigation is only ever shown from here. Unchecking the box saves false but
        // does not hide the navigation in this method.
        if (checkBoxSettingsbar.isChecked()) {
            ((MainActivity) getActivity()).showBottomNavigationView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on a boolean row flip and save it directly. Other rows open a dialog whose
            // listener callback below does the saving.
            case R.id.settings_container_homepage:
                showServerAddressDialog();
                break;
            case R.id.settings_container_cache:
                showCacheDialog();
                break;
            case R.id.settings_container_autostart:
                changeAutostartCheckedState();
                break;
            case R.id.settings_container_direct:
                changeDirectSVHomeState();
                break;
            case R.id.settings_container_orientation:
                showOrientationDialog();
                break;
            case R.id.settings_container_imprint:
                showImprintFragment();
                break;
            case R.id.settings_container_settingsbar:
                changeSettingsBarCheckedState();
                break;
            case R.id.settings_container_login_credentials:
                showLoginCredentialsDialog();
                break;
            case R.id.settings_container_user_credentials:
                showUserCredentialsDialog();
            break;
            case R.id.settings_container_connection_mode:

                showConnectionModeDialog();
                break;
            case R.id.settings_rotation_btn:
                rotate();
                break;
            // The activate and deactivate rows share one handler, because toggleDemoMode flips
            // whatever state is current.
            case R.id.settings_container_activate_demo_button:
            case R.id.settings_container_deactivate_demo_button:
                toggleDemoMode();
                break;
            default:
                break;
        }
    }

    private void rotate() {

        // Each tap requests the next orientation in a fixed cycle. Taps 1 to 4 give landscape,
        // reverse portrait, reverse landscape, portrait, then the cycle starts again. Without an
        // activity nothing is requested, but the index still advances.
        if (getActivity() != null) {
            switch (rotationIndex) {
                case 0:
                    // landscape
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 1:
                    // reverse portrait
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case 2:
                    // reverse landscape
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case 3:
                    // portrait
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        }

        // Wraps after 3. For example, on the fourth tap the index goes from 3 to 4 and is reset to
        // 0, so the fifth tap requests landscape again.
        rotationIndex++;

        if (rotationIndex > 3) {
            rotationIndex = 0;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.settings_container_homepage:
                showDeleteUrlDialog();
                return true;
            case R.id.settings_container_login_credentials:
                // The long press on the remote-credentials row is consumed only when credentials
                // exist. Otherwise the code breaks to return false, leaving the press unconsumed.
                if (isJungAccountAvailable()) {
                    showDeleteLoginCredentialsDialog();
                    return true;
                }
                break;
            case R.id.settings_container_user_credentials:
                showDeleteUserCredentialsDialog();
                return true;
        }
        return false;
    }


    private void showDeleteLoginCredentialsDialog() {

        DeleteLoginCredentialsDialog deleteLoginCredentialsDialog = new DeleteLoginCredentialsDialog();
        deleteLoginCredentialsDialog.setOnDeleteCredentialsListener(this);
        deleteLoginCredentialsDialog.show(getFragmentManager(), DeleteLoginCredentialsDialog.class.getName());
    }

    private void showDeleteUserCredentialsDialog() {

        DeleteUserCredentialsDialog deleteUserCredentialsDialog = new DeleteUserCredentialsDialog();
        deleteUserCredentialsDialog.setOnDeleteCredentialsListener(this);
        deleteUserCredentialsDialog.show(getFragmentManager(), DeleteUserCredentialsDialog.class.getName());
    }

    private void showDeleteUrlDialog() {

        DeleteUrlDialog deleteUrlDialog = new DeleteUrlDialog();
        deleteUrlDialog.setOnDeleteUrlListener(this);
        deleteUrlDialog.show(getFragmentManager(), DeleteUrlDialog.class.getName());
    }


    private void showLoginCredentialsDialog() {
        LoginCredentialsDialog loginCredentialsDialog = new LoginCredentialsDialog();
        loginCredentialsDialog.setOnLoginCredentialsSavedListener(this);
        loginCredentialsDialog.show(getFragmentManager(), LoginCredentialsDialog.class.getSimpleName());
    }

    private void showUserCredentialsDialog() {
        LocalLoginCredentialsDialog localLoginCredentialsDialog = new LocalLoginCredentialsDialog();
        localLoginCredentialsDialog.setOnLocalLoginCredentialsSavedListener(this);
        // The tag is taken from LoginCredentialsDialog, not from LocalLoginCredentialsDialog. Code
        // that looks this dialog up by tag has to use that name.
        localLoginCredentialsDialog.show(getFragmentManager(), LoginCredentialsDialog.class.getSimpleName());
    }


    private void showConnectionModeDialog() {
        ConnectionModeDialog connectionModeDialog = new ConnectionModeDialog();
        connectionModeDialog.setOnConnectionModeChangedListener(this);
        connectionModeDialog.show(getFragmentManager(), ConnectionModeDialog.class.getSimpleName());
    }

    private void changeSettingsBarCheckedState() {
        // The checkbox is flipped first, and its new state is what gets saved. The refresh then
        // reads the value back from preferences.
        checkBoxSettingsbar.setChecked(!checkBoxSettingsbar.isChecked());
        savePref(getString(R.string.key_settings_bar), checkBoxSettingsbar.isChecked());
        refreshSettingsBar();
    }

    private void changeAutostartCheckedState() {

        checkboxAutostart.setChecked(!checkboxAutostart.isChecked());
        savePref(getString(R.string.key_boot_completed), checkboxAutostart.isChecked());
        refreshAutostart();
    }

    private void changeDirectSVHomeState() {
        // Turning direct home off is always allowed. Turning it on is allowed only when no address
        // is stored, or the stored address contains an IPv4 address with an optional port and a
        // path no longer than a single character.
        if (!checkBoxDirectSvHome.isChecked()) {

            String urlOrResolvedIp= connectionUtils.getUrlOrResolvedIp();


            if(TextUtils.isEmpty(urlOrResolvedIp)) {
                checkBoxDirectSvHome.setChecked(!checkBoxDirectSvHome.isChecked());
                savePref(getString(R.string.key_sv_direct_home), checkBoxDirectSvHome.isChecked());
            } else {
                // Group 3 is the optional path after the address. find() searches anywhere in the
                // string, so a scheme before the address still matches.
                Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(\\:(\\d+)+)?(\\/.*)?");
                Matcher m = pattern.matcher(urlOrResolvedIp);

                boolean startWithIPAddress = false;
                if (m.find()) {
                    startWithIPAddress = true;
                    if (m.group(3) != null && m.group(3).length() > 1) {
                        startWithIPAddress = false;
                    }
                }

                if (startWithIPAddress) {
                    checkBoxDirectSvHome.setChecked(!checkBoxDirectSvHome.isChecked());
                    savePref(getString(R.string.key_sv_direct_home), checkBoxDirectSvHome.isChecked());

                } else {
                    dialogUtils.showDirectSVHomeErrorDialog(getFragmentManager());
                }
            }
        } else {
            checkBoxDirectSvHome.setChecked(!checkBoxDirectSvHome.isChecked());
            savePref(getString(R.string.key_sv_direct_home), checkBoxDirectSvHome.isChecked());
        }
        // Runs on every path, so after the error dialog the checkbox is reset to the saved value.
        // The connection event is posted even when nothing changed.
        refreshSvDirectHome();
        EventBus.getDefault().post(new ConnectionChangedEvent());
    }


    private void showImprintFragment() {
        ImprintActivity.startActivity(getContext());
    }

    private void showOrientationDialog() {
        OrientationDialog orientationDialog = new OrientationDialog();
        orientationDialog.setListener(this);
        orientationDialog.show(getFragmentManager(), OrientationDialog.class.getSimpleName());
    }

    private void showCacheDialog() {
        DeleteCacheDialog deleteCacheDialog = new DeleteCacheDialog();
        deleteCacheDialog.setOnCacheChangedListener(this);
        deleteCacheDialog.show(getFragmentManager(), DeleteCacheDialog.class.getName());
    }

    private void showServerAddressDialog() {
        String homepage = connectionUtils.getUrlForDisplay();
        ServerAddressDialog serverAddressDialog = new ServerAddressDialog();
        serverAddressDialog.setListener(this);
        // The dialog is given this fragment both as listener and as target fragment. The current
        // display URL is passed in as the starting value.
        serverAddressDialog.setTargetFragment(this, 0);
        serverAddressDialog.setCurrentUrl(homepage);
        serverAddressDialog.show(getFragmentManager(), ServerAddressDialog.class.getSimpleName());
    }

    private void savePref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The value is encrypted before storage. getPassword reverses this with decryptInput when
     * reading the remote password.
     */
    private void savePrefEncrypted(String key, String value) {
        CryptoUtils cryptoUtils = new CryptoUtils(getContext());
        value = cryptoUtils.encryptInput(value);
        preferences.edit().putString(key, value).apply();
    }

    private void savePref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // OnNewHomepageListener
    @Override
    public void onNewHomepage(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        boolean noIpAddress = false;
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(\\:(\\d+)+)?(\\/.*)?");
            Matcher m = pattern.matcher(url);
            if (m.find()) {
                if (m.group(3) != null && m.group(3).length() > 1) {
                    noIpAddress = true;
                }
            }
            if (noIpAddress) {
                checkBoxDirectSvHome.setChecked(false);
                savePref(getString(R.string.key_sv_direct_home), checkBoxDirectSvHome.isChecked());
                refreshSvDirectHome();
                toastUtils.showToast(R.string.toast_direct_sv_home_deactivated);
            }
        }

        savePref("current_browser_url", url);
        refreshHomepageSubtitle();
        EventBus.getDefault().post(new ConnectionChangedEvent());
        // The connection-mode row depends on whether a local address exists, so it is recomputed
        // after saving the new URL.
        toggleConnectionMode();
    }

    // OnConnectionModeChangedListener
    @Override
    public void onConnectionModeChanged(int connectionMode) {
        // Stored under the same literal key that toggleConnectionMode reads, then shown at once
        // and announced to listeners through the event.
        preferences.edit().putInt("key_connection_mode", connectionMode).apply();
        toggleConnectionMode();
        EventBus.getDefault().post(new ConnectionChangedEvent());
    }

    // OnLoginCredentialsSavedListener
    @Override
    public void onLoginCredentialsSaved(String username, String password) {
        // The username is stored in plain text so the subtitle can show it directly. Only the
        // password goes through encryption.
        savePref(getString(R.string.key_user_remote), username);
        savePrefEncrypted(getString(R.string.key_password_remote), password);
        refreshLoginCredentials();
        toggleConnectionMode();
        EventBus.getDefault().post(new ConnectionChangedEvent());
    }

    @Override
    public void onLocalLoginCredentialsSaved(String username, String password) {
        savePref(getString(R.string.key_user_local), username);
        savePrefEncrypted(getString(R.string.key_password_local), password);
        refreshUserCredentials();
        toggleConnectionMode();
        EventBus.getDefault().post(new ConnectionChangedEvent());
    }

    @Override
    public void onDeleteCredentials() {
        // Both remote keys are removed. Afterwards isJungAccountAvailable is false, so
        // toggleConnectionMode disables the mode row and shows local.
        preferences.edit().remove(getString(R.string.key_user_remote)).apply();
        preferences.edit().remove(getString(R.string.key_password_remote)).apply();
        refreshLoginCredentials();
        toggleConnectionMode();
    }


    @Override
    public void onDeleteUserCredentials() {
        preferences.edit().remove(getString(R.string.key_user_local)).apply();
        preferences.edit().remove(getString(R.string.key_password_local)).apply();
        refreshUserCredentials();
        toggleConnectionMode();
    }

    @Override
    public void onDeleteUrl() {
        preferences.edit().remove(getString(R.string.key_current_browser_url)).apply();
        refreshHomepageSubtitle();
        toggleConnectionMode();
        // After the URL is removed, the mode is reset to automatic. That call stores the mode,
        // refreshes the row again and posts the ConnectionChangedEvent.
        onConnectionModeChanged(Constants.KEY_CONNECTION_MODE_AUTOMATIC);
    }

    // OnCacheChangedListener
    @Override
    public void onCacheChanged(int which) {
        // The index chosen in the dialog is stored as a string, matching how refreshCacheSubtitle
        // parses it.
        savePref("clean_cache", String.valueOf(which));
        refreshCacheSubtitle();
    }

    @Override
    public void onDeleteCacheImmediately(int which) {
        // The data is wiped before the chosen cache option and the immediate-clear flag are saved,
        // with commit, because the restart below ends the process before an apply would write.
        clearApplicationData();
        preferences.edit().putString("clean_cache", String.valueOf(which)).putBoolean("clean_cache_immediately", true).commit();
        refreshCacheSubtitle();
        // ProcessPhoenix restarts the app process, so nothing in this fragment runs usefully after
        // this call.
        ProcessPhoenix.triggerRebirth(getActivity());
    }

    public void clearApplicationData() {
        File cacheDirectory = getActivity().getCacheDir();
        // The parent of the cache directory is taken as the app's data directory. Every entry in
        // it except "lib" has its contents deleted.
        File appDirectory = new File(cacheDirectory.getParent());
        if (appDirectory.exists()) {
            for (String fileName : appDirectory.list()) {
                // keep the native libraries
                if (!fileName.equals("lib")) {
                    deleteFile(new File(appDirectory, fileName));
                }
            }
        }
    }

    // deletes the contents of directories recursively, the directories themselves are kept
    public static boolean deleteFile(File file) {
        // Starts as true, so a null file or an empty directory reports success.
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (String child : children) {
                    // The recursive call is placed first in the && so every child is still visited
                    // after an earlier failure. The result turns false if any single delete fails.
                    deletedAll = deleteFile(new File(file, child)) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }



    // OnOrientationChangedListener
    @Override
    public void onOrientationChanged(int which) {
        // The chosen index is saved as a string so refreshOrientationSubtitle can parse it back.
        // The change is also applied to the activity at once.
        savePref(getString(R.string.key_orientation), String.valueOf(which));
        applyOrientationChanges(which);
        refreshOrientationSubtitle();
    }

    private void applyOrientationChanges(int which){

        // Maps the three orientation constants to the matching platform request, with the sensor
        // used for automatic. Any other value leaves the activity's orientation unchanged.
        switch (which) {
            case Constants.KEY_ORIENTATION_PORTRAIT:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Constants.KEY_ORIENTATION_LANDSCAPE:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Constants.KEY_ORIENTATION_AUTOMATIC:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                break;
        }
    }

    private void toggleDemoMode() {
        // Flips the demo flag held in DemoModeData, updates the two buttons to match, then asks
        // MainActivity to open its web view.
        DemoModeData.Companion.toggleDemoMode();
        updateDemoButtonVisibility();
        ((MainActivity)getActivity()).openWebView();
    }

    private void updateDemoButtonVisibility(){
        // Exactly one of the two is visible: the activate button outside demo mode, the deactivate
        // container inside it.
        if(DemoModeData.Companion.getIsDemoMode()){
            activateDemoButton.setVisibility(View.GONE);
            deactivateDemoContainer.setVisibility(View.VISIBLE);
        } else {
            deactivateDemoContainer.setVisibility(View.GONE);
            activateDemoButton.setVisibility(View.VISIBLE);
        }
    }

    public void onDiscoverServer(){
        // The list of found addresses is read right after findSvServer returns. An empty list
        // gives a short toast; otherwise a selection dialog opens with this fragment as its
        // listener.
        bonjourUtils.findSvServer(requireContext());
        if (bonjourUtils.ipAddresses.isEmpty()){
                Toast.makeText(getActivity(), R.string.search_sv_server_empty_server_text, Toast.LENGTH_SHORT).show();
        }else {
            dialogUtils.showIpAddressSelectionDialog(bonjourUtils.ipAddresses, getFragmentManager(), this);
        }
    }

    @Override
    public void onIpAddressSelected(String ipAddress) {
        subtitleHomepage.setText(ipAddress);
        savePref("current_browser_url", "http://" + ipAddress);
        toggleConnectionMode();
    }
}
