/*
 * Base activity shared by the app's screens. onCreate prepares a common image loader and rounded
 * display options, registers the activity with CommonHelper and EventBus, and restores a saved
 * user. onDestroy undoes both registrations. onSaveInstanceState reloads the current user from
 * SQLite and saves it under "user" for the next onCreate. onStop and onResume together form the
 * lock check: going to the background with a lock pattern set clears verifyChecked, and the next
 * resume opens screen 20 with tag "verify_open". Subclasses must call super.onCreate before they
 * use imageLoader or displayOptions.
 */
package com.soldetix.grand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;

import org.simple.eventbus.EventBus;

public abstract class ExActivity extends AppCompatActivity {
	/**
	 * Holds only the most recent dialog; a second showProgress replaces the reference.
	 */
	private ProgressDialog progressDialog;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	private AppPrefs userPrefs;
	/**
	 * Starts true so the first resume does not ask for the pattern; only onStop sets it false.
	 */
	private boolean verifyChecked = true;


	/**
	 * Shows an indeterminate, cancelable dialog with an empty title.
	 */
	public void showProgress(Context context, int messageResId) {
		progressDialog = ProgressDialog.show(this, "",
				getString(messageResId), true, true, null);
	}

	public void dismissProgress() {
		// Dismissing before any showProgress, or twice, is a no-op.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// default_head stands in while an image loads, for an empty URI and on failure; images are
		// cached in memory and on disk and drawn with corners of radius 20.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();

		CommonHelper.INSTANCE.registerActivity(this);
		// Restores the user after the activity is recreated, from the key written in
		// onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey("user")) {
			Account user = (Account) savedInstanceState.getSerializable("user");
			CommonHelper.INSTANCE.setUserInfo(user);
		}

		// Registration must be paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		userPrefs = new AppPrefs(this);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
		CommonHelper.INSTANCE.unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is consumed and the activity finished only when CommonHelper.handleBack returns
		// true; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = CommonHelper.INSTANCE.handleBack();
			if (handled) {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonHelper.INSTANCE.registerActivity(this);
		// false means onStop saw the app leave the foreground while a pattern was set.
		if (!verifyChecked) {

			userPrefs.setNeedLock(true);

			if (AppContext.getInstance().getWidget().hasLockPattern() && userPrefs.isNeedLock()) {
				Bundle bundle = new Bundle();
				bundle.putString("tag", "verify_open");
				CommonHelper.INSTANCE.startActivityAt(20, bundle);
				// Reset so later resumes do not reopen the check until the app goes to the
				// background again.
				verifyChecked = true;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Refreshes the user from the database, looked up by the current account token, before it
		// is saved in the bundle.
		CommonHelper.INSTANCE.setUserInfo(
				new SqliteDataStore(this).getUserByToken(userPrefs.getCurrentAccount()));
		outState.putSerializable("user", CommonHelper.INSTANCE.getUserInfo());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only an actual move to the background with a pattern set arms the lock; switching
		// between the app's own screens does not.
		boolean appInForeground = CommonHelper.isAppInForeground(this);
		if (!appInForeground) {
			if (AppContext.getInstance().getWidget().hasLockPattern()) {
				verifyChecked = false;
				userPrefs.setNeedLock(true);
			}
		}
	}
}
