/*
 * DialogFragment that shows a fixed tip chosen by the type string given to newInstance. onCreate
 * reads the type, onCreateDialog inflates dia_tip and fills its title and message for known types,
 * and onResume sizes the dialog window to a share of the screen width. The confirm button
 * dismisses the dialog and then calls the host's OnTipConfirmListener when the host implements it.
 */
package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.era.R;
import com.soldetix.grand.activity.WithDrawActivity;
import com.soldetix.grand.parse.CommonHelper;

/**
 * 提示框
 */
public class TipDialogFragment extends DialogFragment {

	private TextView messageView;
	private TextView titleView;
	/**0.75显示屏比例**/
	private double widthRatio = 0.75;
	private Button confirmButton;
	private String type = "";
	/**
	 * Set only in onAttach, so it stays null when the host context does not implement the
	 * interface.
	 */
	private TipDialogFragment.OnTipConfirmListener listener;
	public TipDialogFragment() {
	}
	public static TipDialogFragment newInstance(String type) {
		Bundle bundle = new Bundle();
		// This key must match the one onCreate reads back.
		bundle.putString("type", type);
		TipDialogFragment fragment = new TipDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 确认回调监听
	 */
	public interface OnTipConfirmListener{
		/**
		 * 确认
		 */
		void onConfirm();
	}
	@Override
	public void onAttach(Context activity){
		super.onAttach(activity);
		// A host that does not implement the listener still gets a working dialog; confirm then
		// only dismisses it.
		if (activity instanceof OnTipConfirmListener) {
			listener = (OnTipConfirmListener) activity;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type=getArguments().getString("type");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 使用AlertDialog.Builder创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 从activity获取布局
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// 设置布局
		View view = inflater.inflate(R.layout.dia_tip, null);
		confirmButton = (Button) view.findViewById(R.id.btn_update);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		messageView = (TextView) view.findViewById(R.id.tv_msg);
		TextView tvMessageView2 = (TextView) view.findViewById(R.id.tv_msg2);
		// An empty type keeps the layout's own title, message and button text.
		if (!TextUtils.isEmpty(type)) {
			confirmButton.setText("我知道了");
			// The checks below are independent ifs; a non-empty type that matches none still gets
			// the new button text, with the layout's title and message.
			if ("addbank".equals(type)) {
				titleView.setText("持卡人说明");
				messageView.setText("为保证账户资金安全，只能绑定认证用户本人的储蓄卡");
			}
			if ("mineactivity".equals(type)) {
				titleView.setText("实名认证提醒");
				messageView.setText("身份信息一经认证不得更改，如有疑问，请联系人工客服");
			}
			if ("confirmmsg".equals(type)) {
				titleView.setText("信息确认");
				messageView.setText("为保证账户资金安全，只能绑定认证用户本人的储蓄卡");
				// Only this type makes the second message line visible.
				tvMessageView2.setVisibility(View.VISIBLE);
			}
			if ("shoufeixu".equals(type)) {
				titleView.setText("手续费规则说明");
				messageView.setText("充值金额1000元及以下，将收取2元手续费；充值金额达1000以上将不收取手续费\n首次充值用户，不论金额大小，均免手续费");
			}
			if ("updatetip".equals(type)) {
				titleView.setText("更改提示");
				messageView.setText("账户资金少于10元才可更换银行卡");
			}
			if (WithDrawActivity.class.getSimpleName().equals(type)) {
				titleView.setText(R.string.says1);
				messageView.setText("用户在原油黄金宝获得的收入，个人所得税均未代扣代缴，将由玩家自行申报缴纳；"+
						"\n\u2022 提现金额：单笔汇出金额需为10元的整数倍，单日累计汇出最高限额49,990元；"+
						"\n\u2022 手续费：2元/笔；"+
						"\n\u2022 提取到账时间：申请后3个工作日内到账，一般在1个工作日内；"+
						"\n\u2022 提现行为请自觉遵守国家相关法规，如发现有套现等违法行为，平台将封锁账户并向相关监管部门举报！");
			}
			if ("RESULTFRAGMENT".equals(type)) {
				titleView.setText("预估盈亏说明");
				messageView.setText("期货成交价格取决于交易所内的对手价格，因此预估盈亏按对手价格计算，仅供参考，不作为最终成交价。");
			}
			// A type containing 版本号 is used verbatim as the message, and the title stays as in the
			// layout.
			if (type.contains("版本号")) {
				messageView.setText(type);
			}
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs.
				dismiss();
				if(listener!=null){
					listener.onConfirm();
				}
			}
		});
		builder.setView(view);
		// 创建AlertDialog对象
			setCancelable(true);
			return builder.create();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		// 获取Dialog布局
		Window window = getDialog().getWindow();
		// 设置Dialog背景
		window.setBackgroundDrawableResource(R.drawable.dialog_bg);
		// 获取和改变布局属性
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		if (WithDrawActivity.class.getSimpleName().equals(type)) {
			// Once set, 0.85 stays in the field for later resumes; type does not change after
			// onCreate.
			widthRatio = 0.85;
		}
		// Width is a fraction of screen width, truncated to int: on a 720 px screen 0.75 gives 540
		// px and the withdraw ratio 0.85 gives 612 px.
		lp.width = (int) (CommonHelper.INSTANCE.getScreenWidth(getActivity())*widthRatio);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes((android.view.WindowManager.LayoutParams) lp);
		super.onResume();
	}
}
