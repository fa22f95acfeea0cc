/*
 * Full-screen activity that downloads a PDF from a URL passed in its launch intent and shows it in
 * a PDFView. onCreate reads the URL and calls loadHelp. loadHelp fetches the document with the
 * OkHttp client from RestUtil and writes the bytes to the private file "pdf". loadPDF then
 * displays that file on the UI thread.
 */
package de.nortemex.jungapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import de.nortemex.jungapp.R;
import de.nortemex.jungapp.utils.RestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FullscreenPdfActivity extends AppCompatActivity {

  private static final String URL_FOR_LOADING = "urlForLoading";
  protected PDFView pdfView;
  protected Toolbar toolbar;

  /**
   * Stores the URL under URL_FOR_LOADING; onCreate reads it through getExtras(), which needs this
   * extra to be present.
   */
  public static void startActivity(Context context, String urlForLoading) {
    Intent intent = new Intent(context, FullscreenPdfActivity.class);
    intent.putExtra(URL_FOR_LOADING, urlForLoading);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new HideStatusBar().hideStatusBarForPanels(getWindow());
    setContentView(R.layout.activity_fullscreen_pdf);
    // Binding must come after setContentView, and the toolbar calls below rely on the fields it
    // fills.
    ButterKnife.bind(this);
    toolbar.setTitle(R.string.navigation_help);
    toolbar.setNavigationIcon(R.drawable.ic_back);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener((v) -> {
      FullscreenPdfActivity.this.finish();
    });
    loadHelp(getIntent().getExtras().getString(URL_FOR_LOADING), true);
  }

  private void loadHelp(final String urlForLoading, final boolean isHTTPS) {
    Request request = new Request.Builder().url(urlForLoading).build();
    // enqueue runs the request off the main thread; onFailure retries with https only when the
    // call was made with isHTTPS false, and the retry passes true, so it happens at most once.
    RestUtil.getClient(this).newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        if (!isHTTPS) {
          // Second call with https
          loadHelp(urlForLoading.replace("http://", "https://"), true);
        }
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
          response.close();
          throw new IOException("Failed to download file: " + response);
        }
        // Every download overwrites the same private file "pdf", so only the last document is
        // kept. bytes() closes the body.
        try (FileOutputStream fos =
            FullscreenPdfActivity.this.openFileOutput("pdf", Context.MODE_PRIVATE)) {
          fos.write(response.body().bytes());
        }
        loadPDF(new File(getFilesDir(), "pdf"));
      }
    });
  }

  private void loadPDF(File file){
    // OkHttp calls back on a worker thread, so the view update is posted to the UI thread.
    runOnUiThread(() -> {
      pdfView.fromFile(file)
          .load();
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    FullscreenPdfActivity.this.finish();
  }
}
