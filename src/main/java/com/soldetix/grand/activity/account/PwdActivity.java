/*
 * Hosts the password menus. A MsgFragment is placed in content_view and reports selections back
 * through onTabSelected, which either swaps in another fragment or starts a separate screen.
 * Fragments are created once and kept in fields, so repeated selections reuse them. sessionPrefs
 * is built in onCreate before any selection can arrive, because the pay-password check reads it.
 */
package com.soldetix.grand.activity.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.fragment.ChangePwdFragment;
import com.soldetix.grand.fragment.MsgFragment;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;

public class PwdActivity extends ExActivity implements MsgFragment.OnMsgClickListener{
	
	
 	/**
 	 * Passed to the fragments as their identity. The second menu gets TAG + "G", i.e.
 	 * "PwdActivityG".
 	 */
 	public static final String TAG=PwdActivity.class.getSimpleName();
	private MsgFragment pwdFragment=null;
	private MsgFragment secondFragment=null;
	private ChangePwdFragment verifyFragment = null;
	private AppPrefs sessionPrefs;
	private FragmentManager fragmentManager;
	
	private void initFragment() {
		if (pwdFragment==null) {
			pwdFragment=MsgFragment.newInstance(TAG);
			pwdFragment.setListener(this);
		}
		// The first fragment goes in with a plain replace, while later ones go through
		// replaceFragment with true.
		fragmentManager=getSupportFragmentManager();
		fragmentManager.beginTransaction()
        .replace(R.id.content_view, pwdFragment)
        .commit();
	}
	
	private void initBackButton(){
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	
	/**
	 * Any stored value other than "1", including null, counts as unset.
	 */
	private  boolean isPayPwdUnset(){
		return !("1".equals(sessionPrefs.getPaypwd()));
	}

	
	   /**
	    * Dispatches on tabNum and then on fragmentType; other combinations do nothing. For
	    * example, tabNum 1 with type 2 starts activity 28 with type "1" when no pay password is
	    * set, and otherwise shows the second MsgFragment.
	    */
	   @Override
		public void onTabSelected(int fragmentType, int tabNum) {
			if (tabNum==1) {
				switch (fragmentType) {
				case 1:
					if (verifyFragment==null) {
						verifyFragment=ChangePwdFragment.newInstance(TAG);
					}
					CommonHelper.INSTANCE.replaceFragment(fragmentManager, R.id.content_view,verifyFragment, true);
					break;
				case 2:
					if (isPayPwdUnset()) {
						Bundle bundle=new Bundle();
						bundle.putString("type", "1");//设置交易密码
						CommonHelper.INSTANCE.startActivityAt(28, bundle);
					}else{
						if (secondFragment==null) {
							secondFragment=MsgFragment.newInstance(TAG+"G");
						  	secondFragment.setListener(this);
						}
					  	CommonHelper.INSTANCE.replaceFragment(fragmentManager, R.id.content_view,secondFragment, true);
					}
					break;
				default:
					break;
				}
			}
			if (tabNum==2) {
				switch (fragmentType) {
				case 1:
					Bundle bundle=new Bundle();
					bundle.putString("type", "2");//忘记交易密码
					CommonHelper.INSTANCE.startActivityAt(28, bundle);
					break;
				case 2:
                    // Requires a logged-in user on CommonHelper. Without an ID card, the action is
                    // refused with a toast.
                    if (!TextUtils.isEmpty(CommonHelper.INSTANCE.getUserInfo().getIdcard())) {
                        CommonHelper.INSTANCE.startActivityAt(18,null);
                    }else {
                        CommonHelper.INSTANCE.showToast("该账号未身份认证，不支持该功能该账号未身份认证，不支持该功能");
                    }
					break;

				default:
					break;
				}
				
			}
		}
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_msg);
	        sessionPrefs=new AppPrefs(PwdActivity.this);
	        initBackButton();
	        initFragment();
	    }

	}
