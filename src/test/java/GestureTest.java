/*
 * Robolectric tests of the gesture lock screens and of the trade confirmation setting, each
 * starting after TestSupport.freshStart. draw turns a list of cell indexes into one touch stroke
 * on a LockPatternView, and setPattern uses it to record a pattern through GestureSetActivity
 * before the unlock tests. Assertions read the screens' tip texts, AppContext's widget state and
 * AppPrefs.
 */
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.activity.GestureActivity;
import com.soldetix.grand.activity.GestureSetActivity;
import com.soldetix.grand.activity.GestureUnlockActivity;
import com.soldetix.grand.activity.SafeActivity;
import com.soldetix.grand.activity.TradeSetActivity;
import com.soldetix.grand.fragment.TipDialog;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.widget.LockPatternView;
import com.w2088636909.era.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gesture lock and the order-confirmation setting. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** Draws a pattern through the given cells (0 to 8, row by row) with one finger. */
    static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        // The grid is taken as three equal cells along the shorter side, starting at the view's
        // top-left corner.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < cells.length; i++) {
            // For cell 5: 5 % 3 = 2 and 5 / 3 = 1, giving x = 2.5 * size and y = 1.5 * size, the
            // centre of that cell.
            float x = (cells[i] % 3 + 0.5f) * size, y = (cells[i] / 3 + 0.5f) * size;
            // Every event shares one timestamp, and only the first one is a DOWN.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static void setPattern(int... cells) {
        GestureSetActivity set = TestSupport.open(GestureSetActivity.class, null);
        LockPatternView lock = (LockPatternView) set.findViewById(R.id.gesturepwd_create_lockview);
        draw(lock, cells);
        // The second identical draw confirms the first; only then does the screen finish.
        draw(lock, cells);
        assertTrue(set.isFinishing());
    }

    @Test
    public void patternIsDrawnTwiceAndSaved() {
        GestureSetActivity set = TestSupport.open(GestureSetActivity.class, null);
        LockPatternView lock = (LockPatternView) set.findViewById(R.id.gesturepwd_create_lockview);
        draw(lock, 0, 1, 2);
        // Three cells are below the minimum of 4, so the first draw is rejected.
        assertEquals(set.getString(R.string.lockpattern_recording_incorrect_too_short, 4), TestSupport.text(set, R.id.tv_text));
        draw(lock, 0, 1, 2, 5);
        // Four cells are accepted, and the screen asks for the pattern again.
        assertEquals(set.getString(R.string.lockpattern_need_to_confirm), TestSupport.text(set, R.id.tv_text));
        draw(lock, 0, 1, 2, 4);
        // A different confirming pattern is refused and nothing is stored.
        assertEquals(set.getString(R.string.lockpattern_need_to_unlock_wrong), TestSupport.text(set, R.id.tv_text));
        assertFalse(AppContext.getInstance().getWidget().hasLockPattern());
        draw(lock, 0, 1, 2, 5);
        // Drawing the accepted pattern again completes it, and verification is then on.
        assertTrue(set.isFinishing());
        assertTrue(AppContext.getInstance().getWidget().isVerifyOpen());
    }

    @Test
    public void unlockCountsTriesAndTheRightPatternSwitchesTheLockOff() {
        // Cells 0, 3, 6 and 7 run down the left column and then one step right.
        setPattern(0, 3, 6, 7);
        Bundle extras = new Bundle();
        extras.putString("tag", "verify");
        GestureUnlockActivity unlock = TestSupport.open(GestureUnlockActivity.class, extras);
        LockPatternView lock = (LockPatternView) unlock.findViewById(R.id.gesturepwd_create_lockview);
        draw(lock, 0, 1, 2, 5);
        // One wrong try leaves 4 more, so five tries in all are allowed.
        assertEquals("密码错误，还可以再输入4次", TestSupport.text(unlock, R.id.tv_tip));
        draw(lock, 0, 3, 6, 7);
        // With tag "verify", the right pattern closes the screen and removes the stored pattern.
        assertTrue(unlock.isFinishing());
        assertFalse(AppContext.getInstance().getWidget().hasLockPattern());
    }

    @Test
    public void fiveWrongTriesAskToLogInAgain() {
        setPattern(0, 3, 6, 7);
        Bundle extras = new Bundle();
        extras.putString("tag", "verify_open");
        // Built by hand so the controller is kept for the lifecycle calls below.
        ActivityController<GestureUnlockActivity> screen = Robolectric.buildActivity(GestureUnlockActivity.class, new Intent().putExtras(extras)).setup();
        GestureUnlockActivity unlock = screen.get();
        LockPatternView lock = (LockPatternView) unlock.findViewById(R.id.gesturepwd_create_lockview);
        for (int i = 0; i < 5; i++) {
            draw(lock, 0, 1, 2, 5);
        }
        assertEquals("密码错误，还可以再输入0次", TestSupport.text(unlock, R.id.tv_tip));
        // Idling lets the posted dialog transaction run before the lookup.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(unlock.getFragmentManager().findFragmentByTag("promotdialog") != null);
        // declining and coming back from the background still leaves the app locked
        ((android.app.DialogFragment) unlock.getFragmentManager().findFragmentByTag("promotdialog")).dismiss();
        // Sends the activity to the background and brings it back.
        screen.pause().stop().restart().start().resume();
        assertFalse(unlock.isFinishing());
        // Nothing was started, so the app neither unlocked nor moved to another screen.
        assertNull(org.robolectric.Shadows.shadowOf(unlock).getNextStartedActivity());
    }

    @Test
    public void safeSettingsOpenWithoutAStoredPhone() {
        SafeActivity safe = TestSupport.open(SafeActivity.class, null);
        // With no phone stored, the screen still opens and the phone label is empty.
        assertEquals("", TestSupport.text(safe, R.id.tv_phone));
    }

    @Test
    public void tipRecreatedWithoutItsListenerOnlyCloses() {
        GestureActivity screen = TestSupport.open(GestureActivity.class, null);
        // Made through newInstance without setting a listener, the state the dialog is in after
        // being recreated.
        TipDialog tip = TipDialog.newInstance(R.string.no, R.string.inow, R.string.promot, "");
        tip.show(screen.getFragmentManager(), "tip");
        // Runs the show transaction now, so getDialog is no longer null.
        screen.getFragmentManager().executePendingTransactions();
        ((android.support.v7.app.AlertDialog) tip.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Passes when the dialog is gone or no longer showing.
        assertFalse(tip.getDialog() != null && tip.getDialog().isShowing());
    }

    @Test
    public void gestureSwitchAsksForAPatternFirst() {
        GestureActivity screen = TestSupport.open(GestureActivity.class, null);
        // The gesture options row stays hidden while no pattern exists.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_gesture).getVisibility());
        // Turning the switch on without a pattern opens the prompt dialog instead.
        TestSupport.click(screen, R.id.sb);
        assertTrue(screen.getFragmentManager().findFragmentByTag("promotdialog") != null);
    }

    @Test
    public void orderConfirmationSettingIsKept() {
        TradeSetActivity screen = TestSupport.open(TradeSetActivity.class, null);
        SwitchButton sb = (SwitchButton) screen.findViewById(R.id.sb);
        boolean before = sb.isChecked();
        sb.performClick();
        // AppPrefs holds the inverse of the switch: after the click it equals the old checked
        // state, and a freshly opened screen shows the new one.
        assertEquals(before, new AppPrefs(screen).isOrderState());
        TradeSetActivity again = TestSupport.open(TradeSetActivity.class, null);
        assertEquals(!before, ((SwitchButton) again.findViewById(R.id.sb)).isChecked());
    }
}
