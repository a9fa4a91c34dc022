/*
 * Records a new lock pattern, drawn twice. A stage machine drives the screen, and updateStage is
 * the only place that changes stage and its hint, colour, input state and display mode. The first
 * draw needs at least four cells; a valid one is copied into chosenPattern, shown in the 3x3
 * preview grid, and the user must draw it again. A matching second draw saves the pattern through
 * the widget, sets the gesture flag in prefs and finishes; a mismatch keeps asking. Wrong drawings
 * are cleared 2 seconds later by clearTask, posted on the lock view.
 */
package com.soldetix.grand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class GestureSetActivity extends ExActivity {
    private LockPatternView lockView;
    /**
     * Indexed [row][column], matching PatternCell.getRow() and getColumn() in
     * highlightChosenCells.
     */
    private View[][] previewViews = new View[3][3];
    private TextView messageView;
    private Animation shakeAnimation;
    private Stage stage = Stage.Introduction;
    /**
     * null until a first valid draw; checked when the confirming draw arrives.
     */
    protected List<LockPatternView.PatternCell> chosenPattern = null;
    private AppPrefs userPrefs3;
    /**
     * Posted with a delay; onPatternStart removes it so a pending clear cannot wipe a drawing in
     * progress.
     */
    private Runnable clearTask = new Runnable() {
        public void run() {
            lockView.clearPattern();
        }
    };

    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            lockView.removeCallbacks(clearTask);
            showRecordingHint();
        }

        @Override
        public void onPatternCleared() {
            lockView.removeCallbacks(clearTask);
        }
        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {}
        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            if (pattern == null) {
                return;
            }
            // Compares with List.equals, element by element and in order, so the same cells drawn
            // in another order count as wrong.
            if (stage == GestureSetActivity.Stage.NeedToConfirm || stage == GestureSetActivity.Stage.ConfirmWrong) {
                if (chosenPattern == null) throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                if (chosenPattern.equals(pattern)) {
                    updateStage(GestureSetActivity.Stage.ChoiceConfirmed);
                } else {
                    updateStage(GestureSetActivity.Stage.ConfirmWrong);
                }
            } else if (stage == GestureSetActivity.Stage.Introduction || stage == GestureSetActivity.Stage.ChoiceTooShort) {
                // Four cells is the minimum: a 3-cell draw gives ChoiceTooShort, a 4-cell draw is
                // accepted.
                if (pattern.size() < 4) {
                    updateStage(GestureSetActivity.Stage.ChoiceTooShort);
                } else {
                    // Copied so later changes to the list passed in do not alter the stored
                    // choice.
                    chosenPattern = new ArrayList<>(pattern);
                    updateStage(GestureSetActivity.Stage.FirstChoiceValid);
                }
            } else {
                // FirstChoiceValid, ChoiceConfirmed and ForgetPattern accept no drawing here.
                throw new IllegalStateException("Unexpected stage " + stage + " when "
                        + "entering the pattern.");
            }
        }
    };

    private void updateStage(Stage stage) {
        this.stage = stage;

        if (stage == Stage.ChoiceTooShort) {
            messageView.setTextColor(Color.RED);
            // This hint is a format string filled with the minimum of 4 cells.
            messageView.setText(getResources().getString(stage.hintRes, 4));
        } else {
            if (stage == Stage.ConfirmWrong) {
                messageView.setText(stage.hintRes);
                messageView.setTextColor(Color.RED);
                messageView.startAnimation(shakeAnimation);
            } else {
                messageView.setTextColor(Color.WHITE);
                messageView.setText(stage.hintRes);
            }
        }

        // Of the stages, only ChoiceConfirmed and ForgetPattern block input.
        if (stage.interactive) {
            lockView.enableInput();
        } else {
            lockView.disableInput();
        }

        // Reset to Correct first, so only the two stages below that switch to Wrong show red
        // cells.
        lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch (this.stage) {
            case Introduction:
                lockView.clearPattern();
                break;
            case ChoiceTooShort:
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case FirstChoiceValid:
                // FirstChoiceValid is never a resting stage: it recurses at once into
                // NeedToConfirm, whose hint replaces its own.
                updateStage(Stage.NeedToConfirm);
                break;
            case NeedToConfirm:
                // The drawing is cleared for the second draw while the preview grid keeps showing
                // the first one.
                lockView.clearPattern();
                highlightChosenCells();
                break;
            case ConfirmWrong:
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case ChoiceConfirmed:
                finishWithSavedPattern();
                break;
            default:
                break;
        }
    }

    private void initUserPrefs() {
        userPrefs3 = new AppPrefs(this);
    }

    /**
     * The title bar is made transparent on this screen.
     */
    private void initViews() {
        ((RelativeLayout) findViewById(R.id.rl_title)).setBackgroundResource(android.R.color.transparent);
        lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        lockView.setOnPatternListener(patternListener);
        lockView.setTactileFeedbackEnabled(false);
        initPreviewGrid();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        messageView = (TextView) findViewById(R.id.tv_text);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture);
    }

    private void initPreviewGrid() {
        previewViews = new View[3][3];

        previewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    private void showRecordingHint() {
        messageView.setTextColor(Color.WHITE);

        messageView.setText(R.string.lockpattern_recording_inprogress);
    }

    /**
     * Stores the confirmed pattern through the widget, shows a toast, sets the gesture flag in
     * prefs and closes the screen.
     */
    private void finishWithSavedPattern() {
        AppContext.getInstance().getWidget().saveLockPattern(chosenPattern);
        CommonHelper.INSTANCE.showToast("设置成功");
        AppPrefs prefs = new AppPrefs(this);
        prefs.setGestureHaved(true);
        finish();
    }

    /**
     * 将已选gridLockViews标准
     */
    private void highlightChosenCells() {
        // Nothing to show before a first valid draw.
        if (chosenPattern == null) {
            return;
        }

        for (LockPatternView.PatternCell cell : chosenPattern) {
            previewViews[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
        }
    }

    private void scheduleClearPattern() {
        // Removing before posting leaves at most one clear pending, always 2000 ms after the
        // latest wrong draw.
        lockView.removeCallbacks(clearTask);
        lockView.postDelayed(clearTask, 2000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd);
        initUserPrefs();
        initViews();
    }

    /**
     * Each stage carries the hint string shown for it and whether the lock view accepts input.
     */
    protected enum Stage {

        Introduction(R.string.lockpattern_recording_intro_header, -1, true), ChoiceTooShort(
                R.string.lockpattern_recording_incorrect_too_short, -1, true),

        FirstChoiceValid(R.string.lockpattern_pattern_entered_header, -1, true),

        NeedToConfirm(R.string.lockpattern_need_to_confirm, -1, true),

        ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, -1, true),

        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, -1, false),

        ForgetPattern(R.string.forget_pwd, -1, false)

        ;
        Stage(int messageId, int leftMode, boolean enableInput) {
            this.hintRes = messageId;
            this.extra = leftMode;
            this.interactive = enableInput;
        }

        final int extra;
        final boolean interactive;
        final int hintRes;
    }
}
