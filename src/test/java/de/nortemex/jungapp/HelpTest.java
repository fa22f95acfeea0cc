/*
 * Tests the help tab's PDF documentation, fetched from the address in the system property
 * jungapp.documentation_url. boot points that property at a local SvServerStandIn, and stop clears
 * it so other tests don't inherit it. The tests expect a three-page document on success and a
 * reload button after a failed fetch, which then succeeds on retry. They also expect
 * NoInternetDialog without network, and a documentation link in the overview to open
 * FullscreenPdfActivity.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.github.barteksc.pdfviewer.PDFView;

import de.nortemex.jungapp.controller.LoadingController;
import de.nortemex.jungapp.dialogs.NoInternetDialog;
import de.nortemex.jungapp.ui.FullscreenPdfActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.PDFViewerFragment;
import de.nortemex.stubs.SvServerStandIn;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private SvServerStandIn server;

    @Before
    public void boot() throws Exception {
        App.boot();
        App.network(true);
        server = new SvServerStandIn(false);
        System.setProperty("jungapp.documentation_url", server.url() + "/sv-server/documentation");
    }

    @After
    public void stop() {
        System.clearProperty("jungapp.documentation_url");
        server.close();
    }

    private static View help(MainActivity main, int id) {
        // The help views are looked up inside PDFViewerFragment, which App.fragment finds by its
        // class name used as tag.
        return App.fragment(main, PDFViewerFragment.class).getView().findViewById(id);
    }

    @Test
    public void helpTabShowsTheRedirectedDocumentation() {
        App.storeLocalServer(server.url());
        MainActivity main = App.main();
        App.tap(main, R.id.menu_help);

        PDFView pdf = (PDFView) help(main, R.id.fragment_simple_crosswalk_pdf_viewer);
        // The wait ends once the viewer reports the three pages of the served document.
        App.waitFor(() -> pdf.getPageCount() == 3, 15000);
        assertEquals(View.GONE, help(main, R.id.fragment_simple_crosswalk_reload).getVisibility());
    }

    @Test
    public void failedDocumentationOffersReloadAndOfflineAsksToRetry() {
        System.setProperty("jungapp.documentation_url", "http://127.0.0.1:1/sv-server/documentation");
        App.storeLocalServer(server.url());
        MainActivity main = App.main();
        View reload = help(main, R.id.fragment_simple_crosswalk_reload);
        App.waitFor(() -> reload.getVisibility() == View.VISIBLE, 15000);

        // The property is set back before the click, so the retry reaches the server.
        System.setProperty("jungapp.documentation_url", server.url() + "/sv-server/documentation");
        reload.performClick();
        PDFView pdf = (PDFView) help(main, R.id.fragment_simple_crosswalk_pdf_viewer);
        App.waitFor(() -> pdf.getPageCount() == 3, 15000);

        // A new MainActivity with the network off must show NoInternetDialog.
        App.preferences().edit().putBoolean("initial_setup_finished", false).apply();
        App.network(false);
        App.dialog(App.main(), NoInternetDialog.class);
    }

    @Test
    public void documentationLinkIsDownloadedAndShownFullscreen() throws Exception {
        // A second server speaking HTTPS, so the link points to a different origin than the stored
        // address.
        try (SvServerStandIn https = new SvServerStandIn(true)) {
            App.storeLocalServer(server.url());
            MainActivity main = App.main();
            String link = https.url() + SvServerStandIn.DOCUMENTATION;
            LoadingController controller = (LoadingController) shadowOf(App.webView(main)).getWebViewClient();
            // True means the WebView does not load the link itself, and the controller starts
            // FullscreenPdfActivity instead.
            assertTrue(controller.shouldOverrideUrlLoading(App.webView(main), link));

            FullscreenPdfActivity viewer = App.next(main, FullscreenPdfActivity.class);
            PDFView pdf = viewer.findViewById(R.id.activity_fullscreen_pdf_container);
            App.waitFor(() -> pdf.getPageCount() == 3, 15000);
            // The download is written to a file named pdf in the viewer's files directory.
            assertTrue(new File(viewer.getFilesDir(), "pdf").length() > 0);

            Toolbar toolbar = viewer.findViewById(R.id.activity_pdf_toolbar);
            // Clicking the toolbar's image buttons must finish the viewer.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(viewer.isFinishing());
        }
    }
}
