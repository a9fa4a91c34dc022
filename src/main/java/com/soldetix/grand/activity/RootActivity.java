/*
 * Acts as the launch screen. It initialises the payment SDK, caches a hashed device id, and
 * restores the current account from SqliteDataStore into CommonHelper. After 1.8 seconds it
 * requests a remote list, and handler uses the reply to choose the next screen: startActivityAt
 * code 1, or code 32 with the myqh entry's urlParam when that entry's nativeflag is anything but
 * false. The screen finishes on either path.
 */
package com.soldetix.grand.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.era.R;
import com.soldetix.grand.cache.DataStore;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.common.NetworkRequester;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;

import jq.pay.sdk.function.ResultCallback;
import jq.pay.sdk.function.SdkInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootActivity extends ExActivity {
	private AppPrefs userPrefs;
	private DataStore dataStore;
	private String currentAccount;
	private Account user;
	NetworkRequester requester;
	private final int permissionRequestCode = 3;
	private String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE};
	private String response, nativeFlag, urlParam;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			response = (String) msg.obj;
			// A reply of "1" is ignored, and so is a reply whose JSON fails to parse; in both
			// cases the screen stays open.
			if (!response.equals("1")) {
				try {
					JSONObject reply = new JSONObject(response);
					JSONArray list = reply.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject j = list.getJSONObject(i);
						// If several entries are named myqh, the last one wins; if none match, the
						// fields keep their earlier values.
						if (j.getString("markName").equals("myqh")) {
							nativeFlag = j.getString("nativeflag");
							urlParam = j.getString("urlParam");
						}
					}
					// A missing myqh entry leaves nativeFlag null, which takes the code 1 path.
					if (nativeFlag == null || nativeFlag.equals("false")) {
						CommonHelper.INSTANCE.startActivityAt(1, null);
						finish();
					} else {
						Bundle args = new Bundle();
						args.putString("urlParam", urlParam);
						// urlParam is the key ShowActivityWeb reads for the page it loads.
						CommonHelper.INSTANCE.startActivityAt(32, args);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void initDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A blank or missing id leaves cachedText at its previous value, and that value is what
		// gets hashed.
		if (IMEI != null && !"".equals(IMEI.trim())) {
			CommonHelper.cachedText = IMEI;
		}
		try {
			// Replaces the id with md5Bytes of its UTF-8 bytes; on any exception the error is
			// printed and cachedText keeps the value it had before this line.
			CommonHelper.cachedText = CommonHelper.INSTANCE.md5Bytes(CommonHelper.cachedText.getBytes("UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void fetchAfterDelay() {
		// This Handler is bound to the calling thread's looper, the main thread when called from
		// onCreate, so fetchQihuoList runs there 1800 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchQihuoList();
			}
		}, 1800L);
	}

	public void fetchQihuoList() {
		String url = "http://203.0.113.10:8065/qihuo/qihuoList.htm";
		ensureRequester();
		// The reply comes back through handler as a String in msg.obj.
		requester.request(url, null, handler, getApplicationContext());
	}

	public void ensureRequester() {
		if (requester == null) {
			requester = new NetworkRequester();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root);
		SdkInitializer.getInstance().init(this, new ResultCallback() {
			@Override
			public void onResult(String s) {
				if (s.equals("1")) {
					Log.i("初始化成功", s);
				}
			}
		});
		initDeviceId();
		userPrefs = new AppPrefs(this);
		userPrefs.setWidthPixel(CommonHelper.designWidth + "");
		dataStore = new SqliteDataStore(this);
		currentAccount = userPrefs.getCurrentAccount();
		// The stored account token looks up the user, and the result is installed in CommonHelper
		// for other screens to use.
		user = dataStore.getUserByToken(currentAccount);
		CommonHelper.INSTANCE.setUserInfo(user);
		CommonHelper.defaultVersion = CommonHelper.INSTANCE.getAppVersion();

		fetchAfterDelay();
	}
}
