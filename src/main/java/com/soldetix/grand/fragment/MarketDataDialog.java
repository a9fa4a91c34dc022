/*
 * Dialog showing one Route's open, previous close, high, low, last volume and total volume, with
 * prices formatted to the number of decimals in point. newInstance packs the Route and point into
 * arguments, and onCreate unpacks them. onCreateDialog then inflates the layout, binds the six
 * TextViews and fills them through showData. onResume sizes the window to three quarters of the
 * screen width.
 */
package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;

public class MarketDataDialog extends DialogFragment {

	private TextView openingView, closingView, highestView, lowestView,currView,amountView;
	String openingText,closingText,highestText,lowestText;
	private int point = 0;

	/**
	 * Read from the arguments in onCreate; onCreateDialog needs it to be set, because showData
	 * reads it at once.
	 */
	private Route future;

	public static MarketDataDialog newInstance(Route future, int point) {
		Bundle args = new Bundle();
		args.putSerializable("future", future);
		args.putInt("point", point);
		MarketDataDialog fragment = new MarketDataDialog();
		fragment.setArguments(args);
		return fragment;
	}

	public void showData(Route future) {
		// The close shown is the previous close.
		double open = future.getOpen();
		double closed = future.getPreClose();
		double highest = future.getHigh();
		double lowest = future.getLow();

		// Only point values 0, 1, 2, 3 and 5 have a format. For any other value, such as 4, the
		// four strings are not assigned and keep whatever they held before, which on the first
		// call is null.
		if (point == 0) {
			openingText = Decimals.toIntString(open);
			closingText = Decimals.toIntString(closed);
			highestText = Decimals.toIntString(highest);
			lowestText = Decimals.toIntString(lowest);
		} else if (2 == point) {
			openingText = Decimals.formatTwoDecimals(open);
			closingText = Decimals.formatTwoDecimals(closed);
			highestText = Decimals.formatTwoDecimals(highest);
			lowestText = Decimals.formatTwoDecimals(lowest);
		} else if (3 == point) {
			openingText = Decimals.formatThreeDecimals(open);
			closingText = Decimals.formatThreeDecimals(closed);
			highestText = Decimals.formatThreeDecimals(highest);
			lowestText = Decimals.formatThreeDecimals(lowest);
		} else if (5 == point) {
			openingText = Decimals.formatFiveDecimals(open);
			closingText = Decimals.formatFiveDecimals(closed);
			highestText = Decimals.formatFiveDecimals(highest);
			lowestText = Decimals.formatFiveDecimals(lowest);
		}else if (1 == point) {
			openingText = Decimals.formatOneDecimal(open);
			closingText = Decimals.formatOneDecimal(closed);
			highestText = Decimals.formatOneDecimal(highest);
			lowestText = Decimals.formatOneDecimal(lowest);
		}
		// The views must already be bound, which is why onCreateDialog calls showData only after
		// all six findViewById calls.
		openingView.setText(openingText);
		closingView.setText(closingText);
		highestView.setText(highestText);
		lowestView.setText(lowestText);

		// The volumes are shown unformatted through string concatenation, regardless of point.
		currView.setText(future.getLastVolume()+"");
		amountView.setText(future.getVolume()+"");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.future =  (Route) getArguments().getSerializable("future");
			point =  getArguments().getInt("point");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.dia_market_data, null);
		openingView = (TextView) v.findViewById(R.id.tv_opening);
		closingView = (TextView) v.findViewById(R.id.tv_closed);
		highestView = (TextView) v.findViewById(R.id.tv_highest);
		lowestView = (TextView) v.findViewById(R.id.tv_lowest);

		currView = (TextView) v.findViewById(R.id.tv_curr);
		amountView = (TextView) v.findViewById(R.id.tv_amount);

		showData(future);

		v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		builder.setView(v);
		// Back presses and outside touches do not dismiss the dialog, so the iv_close listener
		// above is the only way the view offers to close it.
		setCancelable(false);
		return builder.create();
	}

	@Override
	public void onResume() {
		// The dialog exists here because onCreateDialog has already run. The window is adjusted
		// before super.onResume.
		final Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(R.drawable.dialog_bg);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Example: on a screen 1080 pixels wide, 1080 × 0.75 = 810 and the cast gives 810. A
		// fractional result is truncated toward zero.
		params.width = (int) (CommonHelper.INSTANCE.getScreenWidth(getActivity()) * 0.75);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes((WindowManager.LayoutParams) params);
		super.onResume();
	}

}
