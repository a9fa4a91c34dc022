/*
 * Shows the signed-in user's profile page: avatar, name and asset balance, plus buttons that open
 * other screens or hand actions to an OnActionListener. Each onResume fills the header from
 * CommonHelper's cached Account. When AppPrefs holds a current account, it also starts
 * UserInfoTask, and pull-to-refresh starts the same task. The task fetches wallet data on a
 * background thread, and onSuccess writes the asset to preferences, the cached Account, SQLite and
 * the balance label. The charge button instead requests a list through NetworkRequester, and
 * messageHandler picks the next screen from that list's "ModificationH5" entry.
 */
package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.w2088636909.era.R;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.common.NetworkRequester;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Settings2;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.ui.DialogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class MineFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private TextView tvNickname, tvAssets;
	private ImageView ivAvatar;
	private AppPrefs sessionManager;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Created lazily in UserInfoTask.doInBackground as an ApiService2 and reused by later runs of
	 * the task.
	 */
	private ApiService dataSource;
	private Account userInfo;
	private OnActionListener actionListener;
	private String paramValue;

	public static MineFragment newInstance() {
		MineFragment fragment = new MineFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public MineFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_mine, container, false);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText("我");
		TextView chat = (TextView) view.findViewById(R.id.tv_right);
		chat.setText(R.string.chat);
		chat.setOnClickListener(this);
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		view.findViewById(R.id.rl_head).setOnClickListener(this);
		view.findViewById(R.id.btn_charger).setOnClickListener(this);
		view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
		view.findViewById(R.id.btn_exitlogin).setOnClickListener(this);
		view.findViewById(R.id.ll_safe).setOnClickListener(this);
		view.findViewById(R.id.ll_pwd).setOnClickListener(this);
		view.findViewById(R.id.ll_root).setOnClickListener(this);

		tvAssets = (TextView) view.findViewById(R.id.tv_assert);
		tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		ivAvatar = (ImageView) view.findViewById(R.id.civ);

		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		swipeRefresh.setColorSchemeResources(R.color.cb, R.color.k1,
				R.color.red, R.color.green);
		// The start offset is -50 and the end offset is 50dp converted to pixels. For example, at
		// a display density of 3.0 the end offset is 150 pixels.
		swipeRefresh.setProgressViewOffset(true, -50,
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
								.getDisplayMetrics()));
		swipeRefresh.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	public void setActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			paramValue = getArguments().getString("param1");
		}
		imageLoader = ImageLoader.getInstance();
		// Uses default_head while loading, for empty URLs and on failure, caches in memory and on
		// disk, and rounds the corners with radius 20.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// onResume and UserInfoTask both read sessionManager, so they depend on onCreate having
		// run first.
		sessionManager = new AppPrefs(getActivity());
	}

	@Override
	public void onRefresh() {
		// Runs on the shared thread pool rather than the default serial executor. A refresh can
		// therefore overlap another UserInfoTask that is still running.
		new UserInfoTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onResume() {
		super.onResume();
		// userInfo is re-read from the cache on every resume. The withdraw check and
		// UserInfoTask.onSuccess both use this copy.
		userInfo = CommonHelper.INSTANCE.getUserInfo();
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				// The avatar is loaded only when its URL is non-empty.
				imageLoader.displayImage(userInfo.getAvatar(), ivAvatar, displayOptions);
			}
			if (!TextUtils.isEmpty(userInfo.getNickname())) {
				// The name line falls back to the phone number when the nickname is empty.
				tvNickname.setText(userInfo.getNickname());
			} else {
				tvNickname.setText(userInfo.getPhone());
			}
		}
		// A null or empty current account skips the wallet fetch, so the balance label keeps
		// whatever text it had before.
		if (!TextUtils.isEmpty(sessionManager.getCurrentAccount())) {
			new UserInfoTask(getActivity())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Handed to showTipDialog by the chat button. onDismiss opens the QQ contact through
	 * CommonHelper and then closes the dialog, while onShow closes the dialog at once.
	 */
	DialogListener dialogListener = new DialogListener() {
		@Override
		public void onShow(Dialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void onDismiss(Dialog dialog) {
			CommonHelper.INSTANCE.contactQQ(MineFragment.this.getActivity());
			dialog.dismiss();
		}
	};


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				//qq
				CommonHelper.INSTANCE.showTipDialog(getActivity(),getString(R.string.promot),getString(R.string.promot_QQ),R.string.yes1,R.string.yes,dialogListener);
				break;
				case R.id.btn_charger:
					// The charge button does not open a screen directly. It sends a request, and
					// messageHandler chooses the screen when the reply arrives.
					loadQihuoList();
				break;
				case R.id.btn_withdraw:
				// Withdrawal is blocked with no stored user or when the balance string in
				// getSettings().getAsset() parses to zero or less. parseDouble throws
				// NumberFormatException on non-numeric text.
				if (userInfo == null || Double.parseDouble(userInfo.getSettings().getAsset()) <= 0) {
					CommonHelper.INSTANCE.showToast("账户资金余额不足,不可提现!");
					return;
				}
				CommonHelper.INSTANCE.startActivityAt(14, null);
				break;
			case R.id.ll_pwd:
				if (actionListener!=null){
					// Password and logout are passed to the host through actionListener as codes 1
					// and 0. Nothing happens if no listener has been set.
					actionListener.onAction(1);
				}
				break;
			case R.id.ll_safe:
				CommonHelper.INSTANCE.startActivityAt(17, null);
				break;//安全设置
			case R.id.btn_exitlogin:
				if(actionListener!=null)actionListener.onAction(0);
				break;
			case R.id.rl_head:
				CommonHelper.INSTANCE.startActivityAt(6, null);
			default:
				break;
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	public interface OnActionListener {
		void onAction(int type);
	}

	/**
	 * doInBackground returns null when loadWallet throws JSONException or ApiException. onSuccess
	 * then reports that null as a load failure.
	 */
	private class UserInfoTask extends BaseLoadTask<Void, Settings2> {


		public UserInfoTask(Context context) {
			super(context, false, true);
		}

		@Override
		public Settings2 doInBackground(Void... params) {
			Settings2 version = null;
			if (dataSource == null) {
				dataSource = new ApiService2();
			}
			try {
				version = dataSource.loadWallet();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return version;
		}

		@Override
		public void onSuccess(Settings2 version) {
			swipeRefresh.setRefreshing(false);
			// A null result and status -1 both show the generic load_fail toast. Status 1 counts
			// as success, and any other status shows the server's message.
			if (version != null&& version.status!=-1) {
				if (version.getStatus() == 1) {
					// The same getAsset() string goes to four places: preferences as a float,
					// the cached user, SQLite, and the label with two decimals. parseFloat throws
					// on non-numeric text.
					sessionManager.setAllAsset(Float.parseFloat(version.getAsset()));
					userInfo.getSettings().setAsset(version.getAsset());
					userInfo.getSettings().setFrozen(version.getFrozen());
					// Saves the Account through SqliteDataStore after its asset and frozen values
					// have been changed in memory.
					new SqliteDataStore(getActivity())
							.saveUser(userInfo);
					tvAssets.setText(Decimals.formatTwoDecimals(Double.valueOf(Double.parseDouble(version.getAsset()))));
				} else {
					CommonHelper.INSTANCE.showToast(version.message);
				}
			} else {
				CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
			}
		}
	}

	/**
	 * Created once by initHttpClient and reused for every charge request.
	 */
	NetworkRequester httpClient;

	/*查看期货商品*/
	public void loadQihuoList(){
		initHttpClient();
		String url="http://203.0.113.1:8065/qihuo/qihuoList.htm";
		// The reply does not come back as a return value; it reaches messageHandler as msg.obj.
		httpClient.request(url,null,messageHandler, getActivity());
	}
	public void initHttpClient(){
		if(httpClient==null){
			httpClient = new NetworkRequester();
		}
	}
	private String responseBody;
	//定义Handler对象
	Handler messageHandler=new Handler(){
		//主要接受子线程发送的数据, 并用此数据配合主线程更新UI
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			responseBody = (String)msg.obj;
			// A body of exactly "1" is ignored. Any other body is parsed as a JSON object holding
			// a "list" array.
			if(!responseBody.equals("1")){
				try {
					JSONArray jsonArray=new JSONObject(responseBody).getJSONArray("list");
					for (int i = 0; i <jsonArray.length() ; i++) {
						JSONObject jsonobject=jsonArray.getJSONObject(i);
						String channelName=jsonobject.getString("channelName");
						// If several entries are named "ModificationH5", the last one's
						// "nativeflag" wins. Because nativeFlag is a field, a value found in an
						// earlier reply stays set when a later reply lacks the entry.
						if(channelName.equals("ModificationH5")) {
							nativeFlag = jsonobject.getString("nativeflag");
							Log.i("啊实打实",channelName+nativeFlag);
						}
					}
					// A null nativeFlag or exactly "false" opens target 12, and any other value,
					// such as "False" or "true", opens 31. Both targets get a bundle with "charge"
					// set to 1.
					if(nativeFlag == null || nativeFlag.equals("false")){
						Bundle bundle=new Bundle();
						bundle.putInt("charge", 1);
						CommonHelper.INSTANCE.startActivityAt(12, bundle);
					}else {
						Bundle bundle=new Bundle();
						bundle.putInt("charge", 1);
						CommonHelper.INSTANCE.startActivityAt(31, bundle);
					}
				} catch (JSONException e) {
					// A malformed body or a missing key is only logged, and no screen opens.
					e.printStackTrace();
				}

			}
		}
	};
	private String nativeFlag;
}
