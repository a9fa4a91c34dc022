/*
 * Robolectric tests of the account flows, driven through the real activities against the
 * StandInServer from the TestSupport.StandIn rule. Each test types into fields and clicks by view
 * id, waits with TestSupport.settle until a condition holds, and then checks both the server's
 * state (SMS codes, tokens) and the app's stored user in CommonHelper and AppPrefs.
 */
import android.app.Activity;
import android.view.MotionEvent;

import com.soldetix.grand.activity.HomeActivity;
import com.soldetix.grand.activity.account.ForgetPwdActivity;
import com.soldetix.grand.activity.account.LoginActivity;
import com.soldetix.grand.activity.account.RegisterActivity;
import com.soldetix.grand.activity.account.ResetActivity;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;
import com.w2088636909.era.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register, log in, log out, forget and reset the password, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    /**
     * Declared after standIn so the rule already exists when this initializer runs.
     */
    private final StandInServer server = standIn.server;

    @Test
    public void registerWithSmsCodeLogsIn() throws Throwable {
        final RegisterActivity screen = TestSupport.open(RegisterActivity.class, null);
        TestSupport.type(screen, R.id.ed_phone, "13800000001");
        TestSupport.click(screen, R.id.tv_code);
        // The code the server recorded for this phone is read back and typed in, so the test never
        // has to guess it.
        TestSupport.settle(() -> server.smsCodes.containsKey("13800000001"));
        TestSupport.type(screen, R.id.ed_code, server.smsCodes.get("13800000001"));
        TestSupport.type(screen, R.id.ed_pwd, "abc12345");
        TestSupport.type(screen, R.id.ed_confirm, "abc12345");
        TestSupport.click(screen, R.id.btn_regist);
        // A finished register screen is the sign that registration completed.
        TestSupport.settle(() -> screen.isFinishing());
        // The token the app stored must be one the server issued, and AppPrefs must hold it as the
        // current account.
        String token = CommonHelper.INSTANCE.getUserInfo().getAuthToken();
        assertTrue(server.tokens.containsKey(token));
        assertEquals(token, new AppPrefs(screen).getCurrentAccount());
    }

    @Test
    public void loginRefusesWrongPasswordAndSendsTheTokenAfter() throws Throwable {
        // Seeds a known account before the login screen opens.
        server.addUser("13800000002", "abc12345");
        final LoginActivity screen = TestSupport.open(LoginActivity.class, null);
        // a touch beside the fields, with none of them focused, only hides the keyboard
        assertFalse(screen.findViewById(R.id.asd).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        TestSupport.type(screen, R.id.ed_account, "13800000002");
        TestSupport.type(screen, R.id.ed_pwd, "short");
        TestSupport.click(screen, R.id.btn_login);
        // Checked right after the click, with no settle, so the length rule is enforced before any
        // reply can arrive.
        assertEquals(screen.getString(R.string.input_pwd_tip), TestSupport.toast());
        TestSupport.type(screen, R.id.ed_pwd, "wrong1234");
        TestSupport.click(screen, R.id.btn_login);
        // A wrong password reaches the server, which answers with this toast, and the login screen
        // stays open.
        TestSupport.settle(() -> "账号或密码输入错误".equals(TestSupport.toast()));
        assertFalse(screen.isFinishing());

        // A real login, which the profile call below depends on.
        TestSupport.login("13800000002", "abc12345");
        // later calls carry the stored token: the stand-in answers the profile only with it
        assertEquals(1, new ApiService2().loadProfile().getStatus());
    }

    @Test
    public void logoutFromMineTabClearsTheUser() throws Throwable {
        // Starts already logged in, so the token can be captured before logging out.
        standIn.loggedIn("13800000003");
        String token = CommonHelper.INSTANCE.getUserInfo().getAuthToken();
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        // Opens the Mine tab, which holds the logout button.
        TestSupport.click(home, R.id.ll_mine);
        TestSupport.click(home, R.id.btn_exitlogin);
        TestSupport.settle(() -> CommonHelper.INSTANCE.getUserInfo().getAuthToken().isEmpty());
        // Logout must also end the token on the server, not just clear it locally.
        assertFalse(server.tokens.containsKey(token));
        assertEquals("", new AppPrefs(home).getCurrentAccount());
    }

    @Test
    public void expiredTokenIsDropped() throws Throwable {
        standIn.loggedIn("13800000004");
        // Clearing the server's tokens leaves the stored token unknown to it, as an expired one
        // would be.
        server.tokens.clear();
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        // Opening home sends a request with the dead token; the app must then clear the user, show
        // err_tip and empty AppPrefs.
        TestSupport.settle(() -> CommonHelper.INSTANCE.getUserInfo().getAuthToken().isEmpty());
        assertEquals(home.getString(R.string.err_tip), TestSupport.toast());
        assertEquals("", new AppPrefs(home).getCurrentAccount());
    }

    @Test
    public void amendingThePasswordNeedsTheCurrentOne() throws Throwable {
        standIn.loggedIn("13800000007");
        final ResetActivity amend = TestSupport.open(ResetActivity.class, null);
        TestSupport.type(amend, R.id.ed_curr, "wrong123");
        TestSupport.type(amend, R.id.ed_pwd, "new12345");
        TestSupport.type(amend, R.id.ed_confirm, "new12345");
        TestSupport.click(amend, R.id.btn_regist);
        // The server refuses a wrong current password with its own message, and the screen stays
        // open for another try.
        TestSupport.settle(() -> "原密码不正确".equals(TestSupport.toast()));
        // Only the current-password field is retyped; the new-password fields keep what was typed
        // earlier.
        TestSupport.type(amend, R.id.ed_curr, "abc12345");
        TestSupport.click(amend, R.id.btn_regist);
        // Success shows as the screen starting another activity.
        TestSupport.settle(() -> org.robolectric.Shadows.shadowOf(amend).peekNextStartedActivity() != null);
        // Logging in with the new password proves the change reached the server.
        TestSupport.login("13800000007", "new12345");
    }

    @Test
    public void forgottenPasswordIsReset() throws Throwable {
        server.addUser("13800000005", "abc12345");
        final ForgetPwdActivity forget = TestSupport.open(ForgetPwdActivity.class, null);
        TestSupport.type(forget, R.id.ed_phone, "13800000006");
        TestSupport.click(forget, R.id.tv_code);
        // An unregistered number gets the server's not-registered toast.
        TestSupport.settle(() -> "该号码未注册".equals(TestSupport.toast()));
        TestSupport.type(forget, R.id.ed_phone, "13800000005");
        TestSupport.click(forget, R.id.tv_code);
        TestSupport.settle(() -> server.smsCodes.containsKey("13800000005"));
        TestSupport.type(forget, R.id.ed_code, server.smsCodes.get("13800000005"));
        // A correct code moves on to the reset screen.
        TestSupport.click(forget, R.id.btn_next);
        TestSupport.settle(() -> org.robolectric.Shadows.shadowOf(forget).peekNextStartedActivity() != null);
        final Activity reset = TestSupport.next(forget);
        assertTrue(reset instanceof ResetActivity);
        TestSupport.type(reset, R.id.ed_pwd, "new12345");
        TestSupport.type(reset, R.id.ed_confirm, "new12345");
        TestSupport.click(reset, R.id.btn_regist);
        TestSupport.settle(() -> org.robolectric.Shadows.shadowOf(reset).peekNextStartedActivity() != null);
        // After the reset the app sends the user to the login screen.
        assertTrue(TestSupport.next(reset) instanceof LoginActivity);

        // The old password is now refused with status 1005, and the line after proves the new one
        // works.
        assertEquals(1005, new ApiService2().login("13800000005", "abc12345").getStatus());
        TestSupport.login("13800000005", "new12345");
    }
}
