/*
 * Hosts three fragments (settings, PDF help, web view) in one container and switches between them
 * from a bottom navigation bar by hiding all of them and then showing one. onCreate starts server
 * discovery, then either opens the data-privacy screen or initializes the fragments and a splash
 * screen. When the splash fade-in ends, the activity either launches the initial setup (first
 * start) or reveals the UI. Results from the setup and privacy activities continue that flow in
 * onActivityResult. A theme given to updateBottomBar is remembered and reapplied each time the
 * overview tab is selected.
 */
package de.nortemex.jungapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.themes.ColorTheme;
import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.FlavorUtils;

import javax.inject.Inject;

public class MainActivity extends FragmentActivity implements BottomNavigationView.OnNavigationItemReselectedListener, BottomNavigationView.OnNavigationItemSelectedListener, INavigationCallback {

    /**
     * Single container id that receives every fragment added or replaced by this activity.
     */
    public static final int CONTAINER = R.id.activity_main_container;

    @BindView(R.id.activity_main_bottom_navigation)
    BottomNavigationView bottomNavigationView;

    @BindView(R.id.overlay_splashscreen_image)
    View customerImage;

    @BindView(R.id.overlay_splashscreen_layout)
    View splashScreenOverlay;

    @Inject
    BonjourUtils bonjourUtils;

    @Inject
    FlavorUtils flavorUtils;

    private SharedPreferences preferences;

    private SettingsFragment settingsFragment;
    private PDFViewerFragment pdfViewerFragment;
    private WebViewFragment webViewFragment;

    private ColorTheme colorTheme;

    /**
     * Set once the fade-in has finished. A later displaySplashScreen call then hides the overlay
     * at once instead of animating again.
     */
    private boolean splashScreenDisplayed;


    @SuppressWarnings({"deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HideStatusBar().hideStatusBarForPanels(this.getWindow());
        setContentView(R.layout.activity_main);
        // Binding needs the layout inflated by setContentView, and injection must fill
        // bonjourUtils before findSvServer uses it below.
        ButterKnife.bind(this);
        ((JungApplication) getApplication()).getDefaultApplicationComponent().inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setOnNavigationItemReselectedListener(this);

        bonjourUtils.findSvServer(this);
        // The privacy screen appears only if shouldShowDataPrivacy is true and neither a remote
        // user nor a browser URL is stored. In that case initializeApp waits for a RESULT_OK from
        // that screen.
        if (DataPrivacyActivity.shouldShowDataPrivacy(this) && !hasData()) {
            DataPrivacyActivity.DataPrivacyCustomizingSettings dataPrivacyCustomizingSettings = new DataPrivacyActivity.DataPrivacyCustomizingSettings(
                getString(R.string.data_privacy_url),
                R.drawable.data_privacy_center_image,
                R.color.black, R.color.white,
                R.string.data_privacy_title,
                R.string.data_privacy_explanation01,
                R.string.data_privacy_explanation02,
                14, 30);
            DataPrivacyActivity.startActivityForResult(this, dataPrivacyCustomizingSettings);
        } else {
            initializeApp();
        }

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Network[] netarr = connManager.getAllNetworks();

        for (Network network : netarr) {

            NetworkInfo netInfo = connManager.getNetworkInfo(network);
            // A network that disconnected since getAllNetworks has no info.
            if (netInfo == null) {
                continue;
            }

            //wifi
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netInfo.isConnected();
                System.out.println("Wifi!!!!!");
            }
            //mobile network
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netInfo.isConnected();
            }

        }


    }

    /**
     * Missing keys default to "", which counts as no data. Either stored string being non-empty is
     * enough for true.
     */
    private Boolean hasData() {
        if (!preferences.getString(getString(R.string.key_user_remote), "").isEmpty() ||
            !preferences.getString(getString(R.string.key_current_browser_url), "").isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the three fragment fields. Navigation methods dereference these fields, so this must
     * run before any tab is selected.
     */
    private void initializeApp() {
        //Create Fragments
        settingsFragment = SettingsFragment.newInstance();
        pdfViewerFragment = PDFViewerFragment.newInstance(this);
        webViewFragment = WebViewFragment.newInstance(this, this);
        CookieManager.getInstance().acceptCookie();

        //Add all Fragments to the screen
        addAllFragments(settingsFragment, pdfViewerFragment, webViewFragment);
        displaySplashScreen();
    }

    /**
     * Each fragment is added in its own transaction, tagged with its class name so
     * hideAllFragments can find it again by tag.
     */
    private void addAllFragments(BaseFragment... baseFragments) {
        for (BaseFragment baseFragment : baseFragments) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(CONTAINER, baseFragment, baseFragment.getClass().getName())
                .addToBackStack(null)
                .commit();
        }
    }

    /**
     * Lookup is by class-name tag, not by the instance passed. This is why the replacement web
     * fragment created on reselection, which reuses the tag, is still found and hidden.
     */
    private void hideAllFragments(BaseFragment... baseFragments) {
        for (BaseFragment baseFragment : baseFragments) {
            getSupportFragmentManager()
                .beginTransaction()
                .hide(getSupportFragmentManager().findFragmentByTag(baseFragment.getClass().getName()))
                .commit();
        }
    }

    /**
     * All three hides are committed before the show, so the chosen fragment ends up as the only
     * visible one.
     */
    private void showFragment(BaseFragment fragment) {
        hideAllFragments(settingsFragment, pdfViewerFragment, webViewFragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is read again on every resume, so a value changed in settings applies when
        // the user returns.
        applyOrientation();
    }

    public void showBottomNavigationView() {
        View bottomNavigation = findViewById(R.id.activity_main_bottom_navigation);

        // Only the two panel ids change visibility. The default case leaves the bar as it is.
        switch (getCurrentApplicationId()) {
        case "panelssc5":
        case "panels":
            bottomNavigation.setVisibility(preferences.getBoolean("show_settings_bar", true) ? View.VISIBLE : View.GONE);
            break;
        default:

        }
    }

    private void showPanelsBackButton() {
        View backButton = findViewById(R.id.panels_back_button);

        switch (getCurrentApplicationId()) {
        case "panelssc5":
            // The back button is the inverse of the settings bar: it is visible only when the bar
            // is hidden, which gives another way to reach settings.
            backButton.setVisibility(preferences.getBoolean("show_settings_bar", true) ? View.GONE : View.VISIBLE);
            backButton.bringToFront();
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomNavigationView.setSelectedItemId(R.id.menu_settings);
                }
            });
            break;
        case "panels":
        default:
        }
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // If the overview item is checked, the current page reloads. Otherwise the web fragment is
        // replaced by a new one under the same tag, and the field is updated so later show and
        // hide calls use the new instance.
        switch (item.getItemId()) {
        case R.id.menu_overview:
            WebViewFragment newWebViewFragment = WebViewFragment.newInstance(this, this);
            if (item.isChecked()) {
                webViewFragment.onReloadClicked();
            } else {
                getSupportFragmentManager().beginTransaction().remove(webViewFragment).add(CONTAINER, newWebViewFragment, webViewFragment.getClass().getName()).commit();
                webViewFragment = newWebViewFragment;
                System.out.println("gehe hier rein und auch hier rein");
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returning true marks the item as selected. Unknown ids return false and the selection
        // stays unchanged.
        switch (item.getItemId()) {
        case R.id.menu_help:
            showFragment(pdfViewerFragment);
            setDefaultBottomBar();
            return true;
        case R.id.menu_overview:

            // The cache check runs right after the web fragment is shown. The stored theme, if
            // any, then recolours the bar before its visibility rules apply.
            showFragment(webViewFragment);
            webViewFragment.checkForCacheCleaning();
            if (colorTheme != null) {
                updateBottomBar(colorTheme);
            }
            showBottomNavigationView();
            showPanelsBackButton();
            return true;
        case R.id.menu_settings:
            showFragment(settingsFragment);
            // Settings always force the bar visible, so the user can leave settings even when the
            // bar is hidden on the overview.
            showBottomviewWhenIsDisabled();
            setDefaultBottomBar();
            return true;
        }
        return false;
    }

    private void showBottomviewWhenIsDisabled() {
        View bottomNavigation = findViewById(R.id.activity_main_bottom_navigation);
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * ColorStateList takes the first matching state set in order. state_checked must come first,
     * because the empty set matches every state.
     */
    private void setDefaultBottomBar() {
        //Default colors
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked}, // checked
            new int[]{} // unchecked
        };

        int[] colors = new int[]{
            getResources().getColor(R.color.colorPrimary),
            getResources().getColor(R.color.greyLight)
        };

        ColorStateList myColorList = new ColorStateList(states, colors);

        bottomNavigationView.setItemIconTintList(myColorList);
        bottomNavigationView.setItemTextColor(myColorList);
        bottomNavigationView.setBackgroundColor(getResources().getColor(R.color.black));
    }


    private void displaySplashScreen() {
        if (splashScreenDisplayed) {
            hideSplashScreen();
        } else {
            // Read before the animation starts. A missing key counts as a first start.
            final boolean firstStart = preferences.getBoolean("first_start", true);
            final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    splashScreenDisplayed = true;
                    // The Handler uses the main looper, since animation callbacks run on the UI
                    // thread. With a first start, the overlay stays until the setup result reaches
                    // onActivityResult.
                    new Handler().postDelayed(() -> {
                        if (firstStart) {
                            InitialSetupActivity.startActivity(MainActivity.this);
                        } else {
                            hideSplashScreen();
                            disableBottomNavigationView();
                            // The progress dialog is shown only after the overlay is gone, and
                            // only if a request is already running.
                            if (webViewFragment != null && webViewFragment.isAutomaticRequestInProgress()) {
                                webViewFragment.showProgressDialog();
                            }
                        }
                    }, Constants.SPLASHSCREEN_DELAY);
                }
            });
            customerImage.startAnimation(fadeIn);
        }
    }

    /**
     * hideSplashScreen makes the bar visible just before this call, so the order matters: this
     * hides it again for panel ids when the settings bar is switched off.
     */
    private void disableBottomNavigationView() {
        if (getCurrentApplicationId().equals("panelssc5") || getCurrentApplicationId().equals("panels")) {
            if (!preferences.getBoolean("show_settings_bar", true)) {
                bottomNavigationView.setVisibility(View.GONE);
            }
        }
    }

    private void hideSplashScreen() {
        //Remove splash screen
        splashScreenOverlay.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.VISIBLE);
        showPanelsBackButton();
    }

    private void applyOrientation() {
        // The value is stored as a string. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException. A number that matches none of the three keys leaves the
        // orientation unchanged.
        int prefOrientation = Integer.valueOf(preferences.getString("application_orientation", String.valueOf(Constants.FALLBACK_ORIENTATION)));
        switch (prefOrientation) {
        case Constants.KEY_ORIENTATION_PORTRAIT:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case Constants.KEY_ORIENTATION_LANDSCAPE:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case Constants.KEY_ORIENTATION_AUTOMATIC:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            break;
        }
    }

    /* INavigationCallback */

    @Override
    public void showSettings() {
        // Selecting the item in code goes through onNavigationItemSelected, so the settings
        // fragment is shown as if the tab had been tapped.
        bottomNavigationView.setSelectedItemId(R.id.menu_settings);
    }

    /* Activity Result */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from setup removes the overlay and connects. Any other result leaves
        // the splash overlay in place.
        if (Constants.REQUEST_CODE_INITIAL_SETUP == requestCode && RESULT_OK == resultCode) {
            hideSplashScreen();
            webViewFragment.connect();
        }
        // result of the data privacy screen
        if (DataPrivacyActivity.REQUEST_CODE == requestCode) {
            // Results other than RESULT_OK and NOT_CONFIRMED do nothing, so the fragments stay
            // uncreated.
            if (RESULT_OK == resultCode) {
                initializeApp();
            } else if (DataPrivacyActivity.NOT_CONFIRMED == resultCode) {
                finish();
            }
        }
    }

    /* Key listener */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens settings and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            bottomNavigationView.setSelectedItemId(R.id.menu_settings);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on another tab returns to the overview. Back on the overview finishes the activity
        // instead of popping the fragments added to the back stack.
        if (bottomNavigationView.getSelectedItemId() != R.id.menu_overview) {
            bottomNavigationView.setSelectedItemId(R.id.menu_overview);
        } else {
            finish();
        }
    }

    /**
     * The colour list is built on the calling thread, and the view updates are posted to the main
     * looper. With a highlight of "#FF0000", parseColor gives 0xFFFF0000 for the checked state.
     */
    public void updateBottomBar(ColorTheme colorTheme) {
        this.colorTheme = colorTheme;
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked}, // checked
            new int[]{} // unchecked
        };
        int[] colors;
        // parseColor throws IllegalArgumentException on text it cannot parse, and the default
        // colours are used instead. The background colour is parsed later in the posted runnable,
        // with its own fallback.
        try {
            colors = new int[]{
                Color.parseColor(colorTheme.getAppHighlightColor()),
                Color.parseColor(colorTheme.getAppNotSelectedColor())
            };
        } catch (IllegalArgumentException e) {
            colors = new int[]{
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.greyLight)
            }; // default color
        }

        // Declared final so the posted runnable can capture it.
        final ColorStateList myColorList = new ColorStateList(states, colors);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bottomNavigationView.setItemIconTintList(myColorList);
                bottomNavigationView.setItemTextColor(myColorList);
                // An unparsable or missing background colour keeps the default black.
                try {
                    bottomNavigationView.setBackgroundColor(Color.parseColor(colorTheme.getAppBackgroundColor()));
                } catch (IllegalArgumentException | NullPointerException e) {
                    bottomNavigationView.setBackgroundColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Selecting the overview first shows the web fragment, then the page reloads.
     */
    public void openWebView() {
        bottomNavigationView.setSelectedItemId(R.id.menu_overview);
        webViewFragment.onReloadClicked();
    }

    @Override
    protected void onDestroy() {
        webViewFragment = null;
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fixed id compared by the panel branches. It matches neither "panels" nor "panelssc5", so
     * those branches take their default paths.
     */
    public String getCurrentApplicationId() {
        return "svserver";
    }


}
