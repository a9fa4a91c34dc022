/*
 * Shows the logged-in user's nickname, masked real name and avatar, and sends taps on each row to
 * another screen through CommonHelper.startActivityAt. The user is re-read from CommonHelper in
 * onResume, so changes made on those screens show up on return.
 */
package com.soldetix.grand.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.fragment.TipDialogFragment;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.CircleImageView;

public class MineActivity extends ExActivity implements View.OnClickListener {

    private CircleImageView headView;
    private TextView nicknameView;
    private TextView idView;
    private RelativeLayout idLayout;
    /**
     * Null until the first onResume. onClick checks it before choosing the ID row's action.
     */
    private Account currentUser = null;

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.myinfo);
	 	findViewById(R.id.rl_head).setOnClickListener(this);//设置头像
	 	idLayout=(RelativeLayout) findViewById(R.id.rl_id);
	 	idLayout.setOnClickListener(this);//认证
	 	findViewById(R.id.rl_niname).setOnClickListener(this);//昵称
	 	findViewById(R.id.iv_back).setOnClickListener(this);//返回
	 	findViewById(R.id.rl_about).setOnClickListener(this);//关于我们
	 	headView=(CircleImageView) findViewById(R.id.iv_head);
	 	nicknameView=(TextView) findViewById(R.id.tv_niname);
	 	idView=(TextView) findViewById(R.id.tv_id);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_head:
			CommonHelper.INSTANCE.startActivityAt(7,null);
			break;
 		case R.id.rl_niname:
 			CommonHelper.INSTANCE.startActivityAt(8,null);
			break;
		case R.id.rl_id:
			// Once an ID card is on record, the row shows a tip dialog instead of starting the
			// next screen.
			if (currentUser != null && !TextUtils.isEmpty(currentUser.getIdcard())) {
				TipDialogFragment.newInstance("mineactivity").show(getFragmentManager(), "mineactivity");
			}else {
				CommonHelper.INSTANCE.startActivityAt(9,null);
			}
			break;
		case R.id.rl_about:
			CommonHelper.INSTANCE.startActivityAt(10,null);
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initViews();
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		currentUser = CommonHelper.INSTANCE.getUserInfo();
		// A field with an empty value leaves whatever the view already shows.
		if (currentUser != null) {
			if (!TextUtils.isEmpty(currentUser.getNickname())) {
				nicknameView.setText(currentUser.getNickname());
			}
			if (!TextUtils.isEmpty(currentUser.getIdcard())) {
				// Replaces the last character of the real name with an asterisk, e.g. "ABC"
				// becomes "AB*". It expects a non-empty truename whenever an ID card is present.
				String maskedName = currentUser.getTruename().substring(0,currentUser.getTruename().length()-1)+"*";
				idView.setText(maskedName);
			}
			if (!TextUtils.isEmpty(currentUser.getAvatar())) {
				imageLoader.displayImage(currentUser.getAvatar(), headView,displayOptions);
			}
		}
	}

}
