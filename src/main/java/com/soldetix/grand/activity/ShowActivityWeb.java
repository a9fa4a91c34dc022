/*
 * A full-screen page that loads the URL passed under urlParam in a WebView, with JavaScript and
 * DOM storage on and caching and file access off. Links that use a few app schemes are sent to the
 * system as ACTION_VIEW intents, and all other links stay in the WebView. Back walks the WebView's
 * history before leaving the screen.
 */
package com.soldetix.grand.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.era.R;

public class ShowActivityWeb extends Activity {
	WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_activity);

		// Expects extras carrying urlParam; getExtras() returns null when the intent has none.
		url = getIntent().getExtras().getString("urlParam");

		webView = (WebView) findViewById(R.id.show);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(false);
		settings.setSupportZoom(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setNeedInitialFocus(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// false lets the WebView load the URL itself; true tells it the app handled the
				// URL.
				boolean result = false;
				try {
					if (url != null) {
						// app schemes are handed to the system instead of the WebView
						if (url.startsWith("weixin://")
								|| url.startsWith("alipays://")
								|| url.startsWith("mailto://")
								|| url.startsWith("tel://")
								|| url.startsWith("dianping://")) {
							result = true;
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					// If starting the intent fails, for example when no installed app handles the
					// scheme, the link is still consumed and nothing loads.
					result = true;
				}
				return result;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While history exists, back goes to the previous page; otherwise normal back handling
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
