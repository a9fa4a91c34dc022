/*
 * Opens a web wallet page in a WebView with JavaScript enabled. The query string is built from
 * fixed agent and API values plus the current user's auth token, and the back icon just finishes
 * the activity.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.w2088636909.era.R;
import com.soldetix.grand.parse.CommonHelper;

public class Alipay_Acitity extends ExActivity {

	WebView webView;
	ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_activity);
		webView = (WebView) findViewById(R.id.alipay);
		backButton =(ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		StringBuilder sb =new StringBuilder();
		sb.append("https://wallet.example?");
		sb.append("agent_id=2");
		sb.append("&api_sig=YOUR_API_SIG");
		sb.append("&api_key=YOUR_API_KEY");
		// The token is the last query parameter, read from the Account that CommonHelper holds
		// when the screen is created.
		sb.append("&auth_token="+CommonHelper.INSTANCE.getUserInfo().getAuthToken());
		String url =sb.toString();
		webView.loadUrl(url);
		
	}
}
