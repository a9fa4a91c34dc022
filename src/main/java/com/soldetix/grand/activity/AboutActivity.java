/*
 * Shows the about screen: the app version, three rows that open web pages whose URLs come from
 * AppPrefs, and an update row. onCreate reads the stored Version from SqliteDataStore once, and
 * its news flag decides whether the update row gets a click listener. So onClick's update branch
 * runs only when that flag is "1". The UpdateDialog built there is kept in a field so that
 * onConfirm, called back by a TipDialogFragment, can show it again with false.
 */
package com.soldetix.grand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.cache.DataStore;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.fragment.TipDialogFragment;
import com.soldetix.grand.model.Version;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.UpdateDialog;

public class AboutActivity extends ExActivity implements View.OnClickListener,TipDialogFragment.OnTipConfirmListener {
	private DataStore updateChecker;
	private Version versionInfo;
    private UpdateDialog updateDialog = null;
	private AppPrefs webUrls;

	/**
	 * Passes the URL under the key "web_url" to CommonHelper's activity launcher with index 27;
	 * every web row of this screen goes through here.
	 */
	private void openWebPage(String url) {
		Bundle extras = new Bundle();
		extras.putString("web_url", url);
		CommonHelper.INSTANCE.startActivityAt(27, extras);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_register:
			openWebPage(webUrls.getRegister());
			break;
		case R.id.rl_trade:
			openWebPage(webUrls.getTrade());
			break;
		case R.id.rl_user:
			openWebPage(webUrls.getUser());
			break;
		case R.id.rl_update:
			UpdateDialog dialog = updateDialog = new UpdateDialog(this);
			dialog.setUrl(versionInfo.getDownload());
			// The force flag is true only for the exact string "1"; any other value, including
			// "0", yields false.
			dialog.setForce(Boolean.valueOf(versionInfo.getForce().equals("1")));
			dialog.setVersion(versionInfo.getVersion());
			dialog.show(true);
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		webUrls = new AppPrefs(this);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.about);
		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		TextView tvNew = (TextView) findViewById(R.id.tv_niname);
		tvVersion.setText("版本号：" + CommonHelper.defaultVersion);
		findViewById(R.id.rl_register).setOnClickListener(this);
		findViewById(R.id.rl_trade).setOnClickListener(this);
		findViewById(R.id.rl_user).setOnClickListener(this);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_update);
		updateChecker = new SqliteDataStore(this);
		versionInfo = updateChecker.getVersion();
		// Comparing with the literal first keeps this check false, rather than throwing, when
		// getNews() returns null.
		if ("1".equals(versionInfo.getNews())) {
			rl.setOnClickListener(this);
			tvNew.setText("有新版本" + versionInfo.getVersion() + "点击更新");
			tvNew.setTextColor(Color.RED);
		} else {
			tvNew.setText(R.string.vers_tip_new);
		}

	}

	@Override
	public void onConfirm() {
        if (updateDialog != null) {
            updateDialog.show(false);
        }
		
	}
}
