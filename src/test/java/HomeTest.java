/*
 * Drives HomeActivity under Robolectric, with each test opening a fresh screen through
 * TestSupport.open. With nobody logged in, the mine tab leads to the login screen. The back key
 * raises a dialog fragment, and the title's right button raises a service dialog. A stored gesture
 * pattern makes opening home start the unlock screen before anything else.
 */
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.soldetix.grand.activity.GestureUnlockActivity;
import com.soldetix.grand.activity.HomeActivity;
import com.soldetix.grand.activity.account.LoginActivity;
import com.w2088636909.era.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, back key, service dialog and the gesture check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rule is set up again for every test, so no login, pattern or server state carries over
     * from one test to the next.
     */
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void mineTabAsksToLogInWhenNobodyIs() {
        // HomeTest never calls loggedIn, so at this point no user is stored.
        HomeActivity home = TestSupport.open(HomeActivity.class, null);
        TestSupport.click(home, R.id.ll_mine);
        assertTrue(TestSupport.next(home) instanceof LoginActivity);
    }

    @Test
    public void backAsksToExitAndServiceDialogOpens() {
        HomeActivity home = TestSupport.open(HomeActivity.class, null);
        // The back key does not finish the screen straight away; it asks first, so the test checks
        // for the asking fragment and not for isFinishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Fragment transactions run on the main looper, so it is drained before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("promotdialog"));

        // The service dialog is found through ShadowDialog.getLatestDialog, so it must be the last
        // dialog shown after the click.
        TestSupport.click(home, R.id.tv_right);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service.isShowing());
        assertNotNull(service.findViewById(R.id.tv_online));
    }

    @Test
    public void switchedOnLockAsksForThePatternOnStart() {
        // Storing this pattern switches the lock on, so starting home goes straight to
        // GestureUnlockActivity, and its tag extra, verify_open, marks the check made on opening.
        GestureTest.setPattern(0, 4, 8, 5);
        HomeActivity home = TestSupport.open(HomeActivity.class, null);
        Activity lock = TestSupport.next(home);
        assertTrue(lock instanceof GestureUnlockActivity);
        assertEquals("verify_open", lock.getIntent().getStringExtra("tag"));
    }
}
