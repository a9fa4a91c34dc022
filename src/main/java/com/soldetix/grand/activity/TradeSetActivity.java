/*
 * Toggle screen for the order-state preference. It reuses the gesture layout with trade labels and
 * a trade tip, and the switch always shows the inverse of AppPrefs.isOrderState.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.app.era.R;
import com.soldetix.grand.parse.AppPrefs;

public class TradeSetActivity extends ExActivity {

	private SwitchButton switchButton;
	private AppPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(R.string.trade);
		((TextView) findViewById(R.id.tv_item1)).setText(R.string.trade);
		findViewById(R.id.tv_trade_tip).setVisibility(View.VISIBLE);
		prefs = new AppPrefs(this);
		switchButton = (SwitchButton) findViewById(R.id.sb);
		// Example: a stored true shows the switch off. The state is set before the listener is
		// attached, so setting it is not written back.
		if (prefs.isOrderState()) {
			switchButton.setCheckedImmediately(false);
		} else {
			switchButton.setCheckedImmediately(true);
		}
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Stores the inverse again, so turning the switch on saves false.
				prefs.setOrderState(!isChecked);
			}
		});

	}
}
