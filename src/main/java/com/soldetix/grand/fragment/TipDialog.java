package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.parse.CommonHelper;

/**
 * 提示对话框
 */
public class TipDialog extends DialogFragment {
	private int messageRes;
	private int leftBtnRes;
	private int rightBtnRes;
	private String subMessage;

	/**
	 * messageId and both button values are string resource ids, while subMessage is literal text and may
	 * be empty.
	 */
	public static TipDialog newInstance(int leftBtn,int rightBtn,int messageId,String subMessage) {
		Bundle args = new Bundle();
		args.putInt("rbtn", rightBtn);
		args.putInt("lbtn", leftBtn);
		args.putInt("message", messageId);
		args.putString("message2", subMessage);
		TipDialog fragment = new TipDialog();
		fragment.setArguments(args);
		return fragment;
	}

	private OnTipClickListener listener;

	public void setOnTipClickListener(OnTipClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key reads as 0, and getString(0) in onCreateDialog would throw. All three
			// ids must name real string resources.
			messageRes = getArguments().getInt("message");
			leftBtnRes = getArguments().getInt("lbtn");
			rightBtnRes = getArguments().getInt("rbtn");
			subMessage = getArguments().getString("message2");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_tip, null);
		TextView message = (TextView) view.findViewById(R.id.tv_message);
		message.setText(getString(messageRes));

		// The second line is made visible only for a non-empty subMessage. Otherwise it keeps the
		// layout's own visibility.
		if(!TextUtils.isEmpty(subMessage)){
			TextView message2 = (TextView) view.findViewById(R.id.tv_message2);
			message2.setVisibility(View.VISIBLE);
			message2.setText(subMessage);
		}

		// The rightBtnRes text is paired with the handler that calls onConfirm; a dialog recreated
		// without its listener only closes. The leftBtnRes text gets no handler.
		builder.setView(view)
				.setPositiveButton(getString(rightBtnRes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onConfirm();
						}
					}
				}).setNegativeButton(getString(leftBtnRes), null);
		// Back and outside taps do not close the dialog.
		setCancelable(false);

		return builder.create();
	}

	@Override
	public void onResume() {
		ViewGroup.LayoutParams lp = getDialog().getWindow().getAttributes();
		// The width is 85% of the screen, so 1080 px gives 918.
		lp.width = (int) (CommonHelper.INSTANCE.getScreenWidth(getActivity()) * 0.85); // 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		getDialog().getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) lp);
		super.onResume();
	}

	public interface OnTipClickListener {
		void onConfirm();
	}

}
