/*
 * Shows a web page inside a frameless dialog. The URL comes from the fragment arguments under
 * Constants.KEY_URL. onCreate reads the URL and sets the dialog style, and onCreateView builds a
 * WebView with JavaScript on and a transparent background, then loads the page. The inner client
 * shows the shared progress bar while a page loads and presses back when a load error is reported.
 * If no URL was supplied, a toast appears, back is pressed, and nothing is loaded.
 */
package com.evberen.ott.ui.fragment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.Constants;

public class WebViewFragment extends DialogFragment {
	/**
	 * Stays null unless onCreate finds KEY_URL in the arguments; onCreateView branches on it
	 * twice.
	 */
	private String url;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	public WebViewFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey(Constants.KEY_URL)) {
			url = bundle.getString(Constants.KEY_URL);
		}
		// Set in onCreate so the frameless style is in place before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sized in onResume, when getDialog() has a window; both values are pixel sizes from
		// dimension resources.
		int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
		int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
		getDialog().getWindow().setLayout(width, height);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view, container, false);
		// The view is still inflated, set up and returned in this case; only loadUrl below is
		// skipped.
		if (url == null) {
			String message = "No Url to load";
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			getActivity().onBackPressed();
		}
		mProgressBar = view.findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView = view.findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new CustomWebViewClient(getActivity()));
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		if (url != null) {
			mWebView.loadUrl(url);
		}
		return view;
	}

	private class CustomWebViewClient extends WebViewClient {
		private Context mContext;

		CustomWebViewClient(Context context) {
			this.mContext = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressBar();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// isAdded and the activity check keep a late error callback after detach from pressing
			// back.
			if (isAdded() && getActivity() != null) {
				getActivity().onBackPressed();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgressBar();

		}

		/**
		 * Both helpers check isAdded, so callbacks arriving after the fragment is detached leave
		 * the progress bar alone.
		 */
		private void showProgressBar() {
			if (isAdded()) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		private void hideProgressBar() {
			if (isAdded()) {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}
}
