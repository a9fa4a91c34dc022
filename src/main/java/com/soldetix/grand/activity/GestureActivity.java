/*
 * Settings screen for the gesture lock. onResume syncs the switch and the pattern row to whether a
 * lock pattern is stored, with the row shown only when one is. Turning the switch on without a
 * pattern shows a TipDialog whose confirm opens screen 19, and the switch is forced back off.
 * Turning it off while a pattern exists opens screen 20 with tag "verify". Tapping the row opens
 * screen 20 with tag "find".
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.fragment.TipDialog;
import com.soldetix.grand.parse.CommonHelper;

public class GestureActivity extends ExActivity {
    private RelativeLayout gestureLayout;
    private SwitchButton switchButton;
    private boolean promptShown = false;

    /**
     * Takes a View visibility constant; onResume passes View.GONE or View.VISIBLE.
     */
    private void setGestureLayoutVisibility(int gone) {
        gestureLayout.setVisibility(gone);
    }

    /**
     * The stored pattern is the single source for whether the lock is on; the switch only mirrors
     * it.
     */
    private boolean isGestureEnabled() {
        return AppContext.getInstance().getWidget().hasLockPattern();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shoushi);
        gestureLayout = (RelativeLayout) findViewById(R.id.rl_gesture);
        switchButton = (SwitchButton) findViewById(R.id.sb);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No pattern yet: ask before sending the user to create one.
                if (!isGestureEnabled() && !promptShown) {
                    final TipDialog promotdialog = TipDialog.newInstance(R.string.no,
                            R.string.inow,
                            R.string.promot,
                            "开启后进入应用需要手势密码确认");
                    promotdialog.setOnTipClickListener(new TipDialog.OnTipClickListener() {
                        @Override
                        public void onConfirm() {
                            CommonHelper.INSTANCE.startActivityAt(19, null);
                            promotdialog.dismiss();
                        }
                    });
                    promptShown = true;
                    promotdialog.show(getFragmentManager(), "promotdialog");
                    // No pattern yet, so the switch stays off; the next toggle prompts again.
                    switchButton.setCheckedImmediately(false);
                    promptShown = false;
                } else {
                    // Turning the switch on while a pattern exists does nothing here. Turning it
                    // off asks for verification; if that screen returns without removing the
                    // pattern, onResume sets the switch back on.
                    if (isGestureEnabled() && !isChecked) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "verify");
                        CommonHelper.INSTANCE.startActivityAt(20, bundle);
                    }
                }
            }
        });
        // Tapping the row verifies the current pattern with tag "find" before a new one can be
        // set.
        gestureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "find");
                CommonHelper.INSTANCE.startActivityAt(20, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-run on every return so the screen reflects a pattern created or cleared on another
        // screen.
        if (!isGestureEnabled()) {
            switchButton.setCheckedImmediately(false);
            setGestureLayoutVisibility(View.GONE);
            promptShown = false;
        } else {
            switchButton.setCheckedImmediately(true);
            setGestureLayoutVisibility(View.VISIBLE);
        }
    }
}
