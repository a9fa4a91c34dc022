/*
 * Shows one web page in a WebView, taking its address and a starting title from the launching
 * intent's extras in onCreate and then wiring the views in initViews. The chrome client keeps the
 * title bar and a progress bar in step with loading. The web client blocks one host, hides the
 * WebView when the main page fails, and sends links matching the payment-app pattern out as
 * intents. The Back key walks the WebView history before it closes the activity.
 */
package com.soldetix.grand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w2088636909.era.R;

import org.simple.eventbus.EventBus;

public class WebActivity extends ExActivity implements View.OnClickListener {

	private WebView webView;
	private static final String TAG = WebActivity.class.getSimpleName();
	/**
	 * Starts empty; onCreate overwrites it only when the intent carries extras, and initViews
	 * loads whatever value it holds at that point.
	 */
	private String url = "";
	private String pageTitle = "";
	private TextView titleView;

	private void initViews() {
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.tv_title);
		// The title from the intent shows until the page reports its own through onReceivedTitle.
		titleView.setText(pageTitle);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		// Loaded once and reused each time a page load reaches 100.
		final Animation progressAnim = AnimationUtils.loadAnimation(this, R.anim.progress_bar_alpha);
        // onProgressChanged reports values from 0 to 100, so the bar's range matches them
        // directly.
        progressBar.setMax(100);

		findViewById(R.id.rl_wifi).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar is made visible if hidden and follows the value; at 100 it is
				// filled, faded with the animation and set GONE, so the next load shows it again
				// at its first partial value.
				if (newProgress < 100) {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);

				} else {
					progressBar.setProgress(100);
					progressBar.startAnimation(progressAnim);
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only a failed page hides the view; a failed image or script leaves it.
				if (request.isForMainFrame()) {
					webView.setVisibility(View.INVISIBLE);
				}
			}

			// Requests to the ad host get an empty response
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if (url.contains("adpro.cn")) {
					return new WebResourceResponse(null, null, null);
				}
				// Returning null lets the WebView fetch every other URL normally.
				return null;
			}

			// Payment app links are handed to the external app, everything else stays in the WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is parsed as an intent: URI, BROWSABLE is added and the component
				// cleared so the system resolves the target from the rest of the intent. After the
				// launch the activity closes and posts true under the tag show_pay_status; any
				// parse or launch exception is swallowed and the page stays as it was.
				if (url.contains("platformapi/startapp")) {
					try {
						Uri.parse(url);
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						startActivity(intent);
						finish();
						EventBus.getDefault().post(true,"show_pay_status");
					} catch (Exception e) {
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true after loading the URL itself keeps every other link inside this
				// WebView.
				return true;
			}

		});
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("web_url");
			pageTitle = bundle.getString("title");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back goes to the previous page only when there is history; other keys, and Back on the
		// first page, get the default handling.
		if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
