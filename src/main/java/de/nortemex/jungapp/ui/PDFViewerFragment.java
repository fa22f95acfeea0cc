/*
 * Shows a PDF fetched over the network inside a fragment, with a progress dialog while it loads
 * and a reload view when loading fails. A start, a reload click or a retry from the no-internet
 * dialog all call loadHelpSection, which checks that no pages are loaded and the network is up,
 * then resolves a forwarded URL through ConnectionUtils. loadHelp opens the resolved address as a
 * stream, and PDFView renders it. progressShouldBeVisible records whether a load is running apart
 * from whether the dialog is on screen, so hiding and reshowing the fragment can dismiss and
 * restore the dialog. Dependencies are injected in onCreate and views are bound in onCreateView,
 * both before onStart reads pdfView.
 */
package de.nortemex.jungapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.dialogs.NoInternetDialog;
import de.nortemex.jungapp.dialogs.NoUrlDialog;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.Logger;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

public class PDFViewerFragment
		extends BaseFragment
		implements LoadingErrorDialog.Callback, NoUrlDialog.Callback, NoInternetDialog.OnNoInternetDecisionListener
{

	/**
	 * Filled by the application component's inject call in onCreate and null before that call.
	 */
	@Inject
	NetworkUtils      networkUtils;
	@Inject
	DialogUtils       dialogUtils;
	@Inject
	ConnectionUtils   connectionUtils;
	@Inject
	ProgressDialogUtils progressDialogUtils;

	/**
	 * Bound in onCreateView, where a click on it is routed to onReloadClicked.
	 */
	View     reloadView;
	PDFView  pdfView;
	private INavigationCallback navigationCallback;


	private ProgressDialog progressDialog;
	/**
	 * True from showProgressDialog until hideProgressDialog, even while the dialog is dismissed
	 * because the fragment is hidden.
	 */
	private boolean        progressShouldBeVisible;


	// ------------------------------------------------------------------------
	// ------------------------ Section: [LIFECYCLE] --------------------------
	// ------------------------------------------------------------------------

	public static PDFViewerFragment newInstance(INavigationCallback callback)
	{
		PDFViewerFragment fragment = new PDFViewerFragment();
		// onOpenSettings uses this callback to open the settings screen.
		fragment.setNavigationCallback(callback);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((JungApplication) getActivity().getApplication()).getDefaultApplicationComponent().inject(this);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_simple_crosswalk, container, false);
		ButterKnife.bind(this, view);
		// Created once per view; showProgressDialog and hideProgressDialog skip it while it is
		// still null.
		progressDialog = progressDialogUtils.create(getContext());
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs on every start, but loadHelpSection does nothing once pdfView has pages, so
		// returning to the fragment does not fetch the document again.
		loadHelpSection();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Hiding only dismisses the dialog and keeps the flag, so a load that is still running shows
		// it again when the fragment is shown.
		if (!hidden && progressShouldBeVisible)
		{
			showProgressDialog();
		}

		if (hidden && progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	public void onReloadClicked()
	{
		loadHelpSection();
	}


	private void loadHelpSection()
	{
		// The reload view is hidden at the start of each attempt and shown again by any failure
		// path below.
		showReload(false);

		// Only load when no document is shown yet
		if (pdfView.getPageCount() <= 0)
		{
			// Without a network no progress dialog appears, and the no-internet dialog leads to
			// onRetry or onOpenSettings.
			if (networkUtils.isNetworkAvailable(getActivity()))
			{
				showProgressDialog();
				connectionUtils.resolveForwardedUrl(new ConnectionUtils.ResolveForwardedUrlCallback()
				{
					@Override
					public void onResolved(String sourceUrlAfterReturn)
					{
						// loadHelp calls showProgressDialog again, which changes nothing while the
						// dialog is already showing.
						loadHelp(sourceUrlAfterReturn);
					}

					@Override
					public void onError()
					{
						// A failed resolution leaves the fragment with the reload view visible and
						// the flag cleared.
						showReload(true);
						hideProgressDialog();
					}
				// The system property jungapp.documentation_url points a run at another address, such
				// as a stand-in's.
				}, System.getProperty("jungapp.documentation_url", getString(R.string.url_sv_server_documentation)));
			}
			else
			{
				dialogUtils.showNoInternetDialog(getFragmentManager(), this);
			}
		}
	}

	private void loadHelp(String sourceUrlAfterReturn)
	{
		// The dialog is shown on the UI thread. The stream is opened on an AsyncTask thread
		// because Android forbids network I/O on the main thread; the view loads it on the UI thread.
		getActivity().runOnUiThread(this::showProgressDialog);
		AsyncTask.execute(() ->
		{
			try
			{
				// A failure to open the stream lands in the catch block below.
				InputStream stream = new URL(sourceUrlAfterReturn).openStream();
				// On the UI thread the view reads the stream; onLoad hides the dialog when the
				// document has loaded, and onError takes the same steps as the catch block.
				getActivity().runOnUiThread(() -> pdfView.fromStream(stream)
				       .onLoad(page -> hideProgressDialog())
				       .onError(error ->
				       {
					       Logger.error("ERROR: " + error.getMessage());
					       hideProgressDialog();
					       showReload(true);
				       })
				       .load());
			}
			catch (IOException e)
			{
				Logger.error("ERROR: " + e.getMessage());
				hideProgressDialog();
				showReload(true);
			}
		});
	}


	public void showProgressDialog()
	{
		progressShouldBeVisible = true;
		// While the fragment is not visible only the flag is set, and onHiddenChanged shows the
		// dialog once the fragment is shown.
		if (progressDialog != null && !progressDialog.isShowing() && isVisible())
		{
			progressDialog.show();
		}
	}

	public void setNavigationCallback(INavigationCallback callback)
	{
		navigationCallback = callback;
	}

	private void hideProgressDialog()
	{
		// Clearing the flag keeps onHiddenChanged from showing the dialog again after the load has
		// ended.
		progressShouldBeVisible = false;
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	private void showReload(boolean visible)
	{
		// Posted to the UI thread because this is called from connection callbacks and from the
		// AsyncTask thread.
		getActivity().runOnUiThread(() -> reloadView.setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	@Override
	public void onOpenSettings()
	{
		navigationCallback.showSettings();
	}

	@Override
	public void onRetry()
	{
		// Goes through the whole check again, the network test included.
		loadHelpSection();
	}
}
