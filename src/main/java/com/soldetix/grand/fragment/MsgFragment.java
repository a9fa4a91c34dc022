/*
 * Builds a screen of list rows whose titles and visible rows depend on a page tag passed through
 * newInstance, and forwards row taps to an OnMsgClickListener. The tag is compared with the simple
 * names of PwdActivity, of PwdActivity plus "G", and of SafeActivity. Any other tag keeps the
 * layout's rows under the msg title. Taps become onTabSelected(index, position) calls: index 1 for
 * the office row, 2 for the system row and 0 for the safety row. Position is 2 only on password
 * pages whose tag contains "G". onResume re-checks the stored pay-password flag so the second
 * row's text can update when the page returns.
 */
package com.soldetix.grand.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.MsgActivity;
import com.soldetix.grand.activity.SafeActivity;
import com.soldetix.grand.activity.account.PwdActivity;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;

/**
 * 消息
 */
public class MsgFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts as "" and is replaced in onCreate by the "param1" argument when arguments exist.
     */
    private String pageTag = "";
    private RelativeLayout rlSys, rlMsgNum;
    RelativeLayout rlOffice;
    private TextView tvMsgNum, tvItem1, tvItem2, tvPhone;
    private AppPrefs sessionManager;
    /**
     * 获取用户信息
     */
    private Account userInfo = CommonHelper.INSTANCE.getUserInfo();



    public static MsgFragment newInstance(String flag) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("param1", flag);
        fragment.setArguments(args);
        return fragment;
    }

    public MsgFragment() {
    }


    /**
     * The title view is looked up on the hosting activity, not in this fragment's view. This
     * method uses sessionManager, which is only assigned in onCreate(Bundle).
     */
    private void initViews(View view) {
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tv_title);
        tvTitle.setText(R.string.msg);
        view.findViewById(R.id.rl_msgoffiec).setOnClickListener(this);
        rlOffice = (RelativeLayout) view.findViewById(R.id.rl_msgoffiec);
        rlSys = (RelativeLayout) view.findViewById(R.id.rl_msgsys);
        rlSys.setOnClickListener(this);
        rlMsgNum = (RelativeLayout) view.findViewById(R.id.rl_msg_num);
        tvMsgNum = (TextView) view.findViewById(R.id.tv_msg_num);
        tvItem1 = (TextView) view.findViewById(R.id.tv_item1);
        tvItem2 = (TextView) view.findViewById(R.id.tv_item2);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        LinearLayout llSys = (LinearLayout) view.findViewById(R.id.ll_sys);
        if (PwdActivity.class.getSimpleName().equals(pageTag)) {//修改交易密码、登录密码
            tvTitle.setText(R.string.pwd1);
            tvItem1.setText(R.string.pwd2);
            // A pay-password flag of "1" gives the second row paypwd3. Any other value, including
            // null, gives pwd3.
            if(!"1".equals(sessionManager.getPaypwd())){
                tvItem2.setText(R.string.pwd3);
            }else {
                tvItem2.setText(R.string.paypwd3);
            }

            rlSys.setVisibility(View.GONE);
        } else if ((PwdActivity.class.getSimpleName() + "G").equals(pageTag)) {//修改交易密码设置交易密码
            tvTitle.setText(R.string.paypwd3);
            tvItem1.setText(R.string.paypwd4);
            tvItem2.setText(R.string.paypwd5);
        } else if (SafeActivity.class.getSimpleName().equals(pageTag)) {//安全设置
            tvTitle.setText(R.string.aqsz);
            // The safety page shows ll_sys and wires its taps, then hides the system row here and
            // the office row below.
            llSys.setVisibility(View.VISIBLE);
            llSys.setOnClickListener(this);
            rlSys.setVisibility(View.GONE);

            String phone ="";
            if (userInfo!=null && userInfo.getPhone() != null && userInfo.getPhone().length() >= 7){
                // Keeps the first three characters and everything from index 7. For example,
                // "abcdefghijk" becomes "abc****hijk". A shorter or missing value shows nothing.
                phone = userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7, userInfo.getPhone().length());
            }
            tvPhone.setText(phone);
            tvItem1.setText(R.string.shoushi);
            rlOffice.setVisibility(View.GONE);
            tvItem2.setText(R.string.jysz);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        initViews(view);
        return view;
    }

    private OnMsgClickListener listener;

    public void setListener(OnMsgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageTag = getArguments().getString("param1");
        }
        sessionManager = new AppPrefs(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        if (PwdActivity.class.getSimpleName().equals(pageTag)) {//修改交易密码、
            // This only ever switches the text to paypwd3, never back. A flag cleared while the
            // page was paused leaves the earlier text in place.
            if("1".equals(sessionManager.getPaypwd())){
                tvItem2.setText(R.string.paypwd3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msgoffiec://公告
                if (listener != null) {
                    // The listener is matched by its concrete activity type. A listener of any
                    // other type gets no call.
                    if (listener instanceof MsgActivity) {
                        ((MsgActivity) listener).onTabSelected(1, 1);
                    } else if (listener instanceof PwdActivity) {
                        // For a PwdActivity, a tag containing "G" (the PwdActivity plus "G" page)
                        // gives position 2, and any other tag gives 1.
                        if (pageTag.contains("G")) {
                            ((PwdActivity) listener).onTabSelected(1, 2);
                        } else {
                            ((PwdActivity) listener).onTabSelected(1, 1);
                        }
                    }else if (listener instanceof SafeActivity) {
                        listener.onTabSelected(1, 1);
                    }
                }
                break;
            case R.id.rl_msgsys://系统消息
                if (listener != null) {
                    if (listener instanceof MsgActivity) {
                        ((MsgActivity) listener).onTabSelected(2, 1);
                    } else if (listener instanceof PwdActivity) {
                        if (pageTag.contains("G")) {
                            ((PwdActivity) listener).onTabSelected(2, 2);
                        } else {
                            ((PwdActivity) listener).onTabSelected(2, 1);
                        }
                    }else if (listener instanceof SafeActivity) {
                        listener.onTabSelected(2, 1);
                    }
                }
                break;
            // Only the safety page gives ll_sys a click listener, so this case can only come from
            // there. Only a SafeActivity listener receives onTabSelected(0, 1).
            case R.id.ll_sys://安全设置开启交易密码
                if(listener instanceof SafeActivity){
                    ((SafeActivity) listener).onTabSelected(0, 1);
                }
        }
    }

    public interface OnMsgClickListener {
        void onTabSelected(int index, int position);
    }

}
