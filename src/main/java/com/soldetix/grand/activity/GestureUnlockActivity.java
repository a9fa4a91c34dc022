/*
 * Unlock screen that checks a drawn pattern against the stored one. The "tag" intent extra decides
 * what a correct draw does: "find" opens screen 19, "verify" clears the stored pattern,
 * "verify_open" turns off the need-lock flag; in each case the screen then finishes. Each wrong
 * draw counts toward five. On the fifth, a dialog offers a fresh login and the stored pattern is
 * cleared. With tag "verify_open", the back key and back icon exit the whole app, so the lock
 * cannot be skipped.
 */
package com.soldetix.grand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.fragment.TipDialog;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.LockPatternView;

import java.util.List;

public class GestureUnlockActivity extends ExActivity {
    private LockPatternView lockView;
    private Animation shakeAnimation;
    private TextView tipText;
    private TextView forgetText;
    /**
     * Counts wrong draws for this instance only; it is not saved anywhere.
     */
    private int failCount = 0;
    private ImageView lockIcon;
    /**
     * Replaced in onCreate by the "tag" extra when extras are present.
     */
    private String tag = "";
    private Runnable clearTask = new Runnable() {
        public void run() {
            lockView.clearPattern();
        }
    };

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the app-open check the icon just closes the screen.
                if (!tag.equals("verify_open")) {
                    finish();
                } else {
                    exitVerification();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture3);
        ((RelativeLayout) findViewById(R.id.rl_title)).setBackgroundResource(android.R.color.transparent);
        tipText = (TextView) findViewById(R.id.tv_tip);
        forgetText = (TextView) findViewById(R.id.tv_forget);
        lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        lockView.setTactileFeedbackEnabled(false);
        lockView.setOnPatternListener(patternListener);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // Confirming the forget dialog runs the same relogin path as running out of attempts.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TipDialog promotdialog = TipDialog.newInstance(R.string.cancel, R.string.relogin,
                        R.string.forget_pwd_tip_msg,
                        "");
                promotdialog.setOnTipClickListener(new TipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        promotdialog.dismiss();
                        forceRelogin();
                    }
                });
                promotdialog.show(getFragmentManager(), "promotdialog");
            }
        });
        lockIcon = (ImageView) findViewById(R.id.civ);
        if (TextUtils.isEmpty(tag) && (!tag.equals("find") || !tag.equals("verify")) || !tag.equals("verify_open")) {
            tipText.setVisibility(View.GONE);
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the stored lock pattern.
     */
    private void clearLoginState() {
        AppContext.getInstance().getWidget().clearLockPattern();
    }

    private void showReloginDialog() {
        final TipDialog promotdialog = TipDialog.newInstance(R.string.no, R.string.relogin, R.string.forget_pwd_tip_msg, "");
        promotdialog.setOnTipClickListener(new TipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                promotdialog.dismiss();
                forceRelogin();
            }
        });
        promotdialog.show(getFragmentManager(), "promotdialog");
    }

    /**
     * Closes the screen, clears the pattern, turns off need-lock, empties the saved account, asset
     * total, id card and auth token, then opens screen 2.
     */
    private void forceRelogin() {
        AppPrefs prefs = new AppPrefs(GestureUnlockActivity.this);
        finish();
        clearLoginState();
        prefs.setNeedLock(false);
        prefs.setCurrentAccount("");
        prefs.setAllAsset(0.f);
        prefs.setIdCard("");
        CommonHelper.INSTANCE.getUserInfo().setAuthToken("");
        CommonHelper.INSTANCE.startActivityAt(2, null);
    }

    private void shakeLockIcon() {
        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
        scaleAnim.setDuration(400L);
        scaleAnim.setFillAfter(true);
        lockIcon.startAnimation(scaleAnim);
    }

    private void exitVerification() {
        // Only the app-open check quits the app; every other tag just closes this screen.
        if ("verify_open".equals(tag)) {
            CommonHelper.INSTANCE.exitApp();
        }
        finish();
    }

    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            lockView.removeCallbacks(clearTask);
            clearPattern();
        }

        @Override
        public void onPatternCleared() {
            lockView.removeCallbacks(clearTask);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            int RETRY_COUNT = 5;
            if (pattern == null) {
                return;
            }

            // A correct draw returns early, so no clear is scheduled for it.
            if (AppContext.getInstance().getWidget().checkLockPattern(pattern)) {
                lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                CommonHelper.INSTANCE.showToast("解锁成功");
                if (!TextUtils.isEmpty(tag) && tag.equals("find")) {
                    CommonHelper.INSTANCE.startActivityAt(19, null);
                }
                if (!TextUtils.isEmpty(tag) && tag.equals("verify")) {
                    clearLoginState();
                }
                if (!TextUtils.isEmpty(tag) && tag.equals("verify_open")) {
                    AppPrefs prefs = new AppPrefs(GestureUnlockActivity.this);
                    prefs.setNeedLock(false);
                }

                finish();

                return;
            } else {
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Worked example: the first failure leaves 5 - 1 = 4 tries; the fifth leaves 0,
                // shows the message with 0 and opens the dialog; from the sixth on the count is
                // negative and no message is shown.
                failCount = failCount + 1;
                int remainCount = RETRY_COUNT - failCount;
                if (remainCount >= 0) {
                    tipText.setText("密码错误，还可以再输入" + remainCount + "次");
                    tipText.setTextColor(Color.RED);
                    // The first failure reveals the hidden tip and scales the lock icon; later
                    // ones shake the tip text.
                    if (tipText.getVisibility() == View.GONE) {
                        tipText.setVisibility(View.VISIBLE);
                        shakeLockIcon();
                    } else {
                        tipText.startAnimation(shakeAnimation);
                    }
                }
                // Only the fifth failure reaches exactly zero, so the dialog opens once.
                if (remainCount == 0) {
                    // show dialog
                    showReloginDialog();
                    clearLoginState();
                }
            }
            // Wrong drawings are cleared after 2 seconds unless a new draw starts first.
            lockView.postDelayed(clearTask, 2000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tag = extras.getString("tag");
        }

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the base class's back handling never runs on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitVerification();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void clearPattern() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "unlock..." + AppContext.getInstance().getWidget().hasLockPattern());
        // If no pattern exists, the screen opens 19 and closes. After five failures cleared it,
        // the screen stays until the user logs in again or leaves.
        if (!AppContext.getInstance().getWidget().hasLockPattern() && failCount < 5) {
            CommonHelper.INSTANCE.startActivityAt(19, null);
            finish();
        }
    }
}
