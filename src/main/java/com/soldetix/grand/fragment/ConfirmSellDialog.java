/*
 * Shows a confirmation dialog that cannot be cancelled and sums up one Order before a trade goes
 * ahead. newInstance stores the Order in the arguments bundle, onCreate reads it back, and
 * onCreateDialog fills three labels from it and wires the two clickable views. The confirm view's
 * handler only calls the listener set through setOnConfirmListener, while the cancel view
 * dismisses the dialog. onResume sets the window background and makes the window three quarters of
 * the screen wide.
 */
package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.parse.CommonHelper;

/**
 * 确认交易
 */
public class ConfirmSellDialog extends DialogFragment {
    private Order commodity;

    public static ConfirmSellDialog newInstance(Order commodity) {
        Bundle args = new Bundle();
        ConfirmSellDialog fragment = new ConfirmSellDialog();
        // The Order travels under the key "message", which onCreate reads back. Order must
        // therefore stay Serializable for putSerializable and the cast in onCreate.
        args.putSerializable("message", commodity);
        fragment.setArguments(args);
        return fragment;
    }

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commodity = (Order) getArguments().getSerializable("message");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dia_confirm_sell, null);
        TextView tvCommodity = (TextView) view.findViewById(R.id.tv_commodity);
        TextView tvDirection = (TextView) view.findViewById(R.id.tv_direct);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvCommodity.setText("交易品种  " + this.commodity.getStatus2() + "（"+ commodity.getMemo() + "）");
        // A getShipped() value of 1 reads as 看涨. Any other value, including 0, reads as 看跌.
        tvDirection.setText("交易方向  "+ "看"+(commodity.getShipped()==1?"涨":"跌"));
        tvAmount.setText("交易数量  "+this.commodity.getPending()+"手");

        view.findViewById(R.id.tvCancl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        builder.setView(view);
        // setCancelable(false) on the fragment stops the back key and outside taps from closing
        // the dialog. The cancel view is then the only way to close it.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onResume() {
        getDialog().getWindow()
                .setBackgroundDrawableResource(R.drawable.dialog_bg);
        ViewGroup.LayoutParams lp = getDialog().getWindow().getAttributes();
        // For example, a screen 1080 pixels wide gives (int)(1080 * 0.75) = 810 pixels. The cast
        // to WindowManager.LayoutParams in the next call holds because a window's attributes are
        // of that type.
        lp.width = (int) (CommonHelper.INSTANCE.getScreenWidth(getActivity()) * 0.75); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        getDialog().getWindow().setAttributes(
                (android.view.WindowManager.LayoutParams) lp);
        super.onResume();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
