/*
 * Shows a news page in a WebView and sends later link taps to another screen. The first navigation
 * loads inside the WebView. Once a page has started or finished loading, firstLoad turns false.
 * After that, each URL passed to shouldOverrideUrlLoading is sent to startActivityAt(27) in a
 * bundle under "web_url". The inflated root view is kept and reused when the view is recreated,
 * and the initial loadUrl is skipped once firstLoad is false. A progress bar follows the loading
 * progress and is hidden at 100.
 */
package com.soldetix.grand.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.parse.CommonHelper;

/**
 * 资讯
 */
public class WebFragment extends Fragment {
    private WebView webView;
    /**
     * Cleared by onPageStarted or onPageFinished and never set back to true, so it stays false for
     * the rest of this instance's life.
     */
    private boolean firstLoad = true;

    public static WebFragment newInstance() {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing rootView keeps the WebView and its loaded page when the fragment's view is
        // created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web, null);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The kept view may still be attached to an earlier container. Detaching it avoids the
        // IllegalStateException a ViewGroup throws when a child that already has a parent is added
        // again.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("tag", "onViewCreated this");
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("资讯");
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);

        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_bar_alpha);

        progressBar.setMax(100);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Below 100, the bar is made visible if it was GONE and set to the new value. At
                // 100 it is filled, runs the progress_bar_alpha animation and is hidden.
                if (newProgress < 100) {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(100);
                    progressBar.startAnimation(animation);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                firstLoad = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Because the flag is cleared as soon as a page starts, any redirect after that
                // point is sent to the other screen rather than loaded here.
                firstLoad = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!firstLoad) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    CommonHelper.INSTANCE.startActivityAt(27, bundle);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL itself. The first-load
                // branch therefore calls view.loadUrl explicitly.
                return true;
            }

        });
        // Skipped on later view creations, because the reused WebView already holds the page.
        if (firstLoad)
            webView.loadUrl("https://www.jin10.com/example/jin10.com.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
