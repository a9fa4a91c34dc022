/*
 * Screen fragment that lets the user change the account password in two server round trips. The
 * confirm button runs submit only when the instance was created with PwdActivity's simple name as
 * its type. submit checks the three inputs locally, then CheckOldPwdTask asks the server to verify
 * the old password, and only its success result starts ChangePwdTask with the old and new
 * passwords. Both tasks share the lazily created apiService and read oldPwd and newPwd, which
 * submit stores before the first request.
 */
package com.soldetix.grand.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.era.R;
import com.soldetix.grand.activity.account.PwdActivity;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.AccountManager;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import org.json.JSONException;

public class ChangePwdFragment extends Fragment implements View.OnClickListener {
	
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Stored by submit and read again when the old-password check returns, so a second submit
	 * before then changes what ChangePwdTask sends.
	 */
	private String oldPwd;
	private String newPwd;
	/**
	 * Created by whichever task runs first and reused by later tasks of this fragment.
	 */
	private ApiService apiService;
	private AccountManager accountManager;
	/**
	 * Empty until onCreate reads the argument; an empty or any other value makes the confirm
	 * button do nothing.
	 */
	private String pwdType = "";
	public static ChangePwdFragment newInstance(String pwdType) {
		ChangePwdFragment fragment = new ChangePwdFragment();
		Bundle args = new Bundle();
		// This key must match the one onCreate reads back.
		args.putString("param1", pwdType);
		fragment.setArguments(args);
		return fragment;
	}

	public ChangePwdFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pwd1, container, false);
		// The title view is looked up in the host activity, not in rootView, so the host layout
		// must contain tv_title.
		TextView titleView = (TextView) getActivity().findViewById(R.id.tv_title);
		titleView.setText(R.string.pwd2);
		oldPwdEdit = (EditText) rootView.findViewById(R.id.ed_old);
		newPwdEdit = (EditText) rootView.findViewById(R.id.ed_new);
		confirmPwdEdit = (EditText) rootView.findViewById(R.id.ed_confirm);
		rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			pwdType = getArguments().getString("param1");
		}
		accountManager = AccountManager.getInstance();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (PwdActivity.class.getSimpleName().equals(pwdType)) {
				submit();
			}
			break;

		default:
			break;
		}

	}

	private void submit() {
		oldPwd = oldPwdEdit.getText().toString();
		newPwd = newPwdEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();

		// Checks run in order and only the first failure is shown: with old "a" and new "abc1234",
		// the length check stops it before the letter-and-digit rule or the confirm match is
		// tested.
		if (TextUtils.isEmpty(oldPwd)) {
			CommonHelper.INSTANCE.showToast("请输入当前密码");
		} else if (TextUtils.isEmpty(newPwd)) {
			CommonHelper.INSTANCE.showToast("请输入新密码");
		} else if (newPwd.length()<8) {
			CommonHelper.INSTANCE.showToast(getString(R.string.input_pwd_tip));
		} else if (!accountManager.isValidPassword(newPwd)) {
			CommonHelper.INSTANCE.showToast("密码必须为数字和字母组合");
		} else if (!newPwd.equals(confirmPwd)) {
            CommonHelper.INSTANCE.showToast(getString(R.string.input_tip2));
		} else {
			// No change request is sent here; CheckOldPwdTask starts it only after the server
			// accepts the old password.
			new CheckOldPwdTask(getActivity()).execute(oldPwd);
		}
	}


	class ChangePwdTask extends BaseLoadTask<String,Base> {

		public ChangePwdTask(Context context, int loadingTip, int failTip,
				boolean showLoading) {
			super(context, loadingTip, failTip, showLoading);
		}

		@Override
		public Base doInBackground(String... params) {
			if (apiService == null) {
				apiService = new ApiService2();
			}
			Base result = null;
			// JSON and API errors are swallowed and return null, which the task shows as
			// load_fail.
			try {
				// params[0] is the old password and params[1] the new one, in the order passed to
				// execute.
				result = apiService.changePwd(params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onSuccess(Base result) {
			// Status -1 is handled like a missing result; any status other than -1 and 1 shows the
			// server's own message.
			if(result==null||result.status==-1){
				CommonHelper.INSTANCE.showToast(context.getString(R.string.load_fail));
			}else if(result.getStatus()==1){
				CommonHelper.INSTANCE.showToast("密码修改成功");
				// On success the whole host activity closes, not just this fragment; it may have
				// closed already if the user left before the reply.
				((Activity) context).finish();
			}else{
				CommonHelper.INSTANCE.showToast(result.message);
			}
		}
	}

	class CheckOldPwdTask extends BaseLoadTask<String, Base> {

		/**
		 * Passes the host activity as context; the two flags go unchanged to BaseLoadTask.
		 */
		public CheckOldPwdTask(Context context) {
			super(context, false, true);
		}

		@Override
		public Base doInBackground(String... params) {
			if (apiService == null) {
				apiService = new ApiService2();
			}
			Base result = null;
			try {
				result = apiService.verifyPwd(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(Base result) {
			// Same null and -1 handling as ChangePwdTask; no change request is made on this path.
			if(result==null||result.status==-1){
				CommonHelper.INSTANCE.showToast(context.getString(R.string.load_fail));
			}else{
				if(result.getStatus()==1){
					// A user who left before the check came back changes nothing.
					if (isAdded()) {
						new ChangePwdTask(getActivity(), R.string.loading, R.string.load_fail, true).execute(oldPwd,newPwd);
					}
				}else if (result.status==2106) {
					CommonHelper.INSTANCE.showToast("原密码不正确");
				} else {
					CommonHelper.INSTANCE.showToast(result.message);
				}
			}
		}
	}

}
