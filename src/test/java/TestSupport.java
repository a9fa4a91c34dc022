/*
 * Holds the helpers that all the test classes here share. The StandIn rule starts a StandInServer
 * and resets app-wide state before each test, then stops the server afterwards. Screens are opened
 * with Robolectric and chained through next, which builds whatever activity the previous screen
 * started. type and click act on views by id. settle and settleTasks wait out background threads
 * and the looper clock, idling the main looper until a condition holds, so assertions made after
 * them see the delivered replies.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldetix.grand.activity.account.LoginActivity;
import com.soldetix.grand.parse.CommonHelper;
import com.w2088636909.era.R;

import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.http.HttpHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user would: open, type, click, and wait for the replies. */
class TestSupport {

    /** The stand-in servers for one test, on a fresh app state; stopped after the test. */
    static class StandIn extends ExternalResource {
        final StandInServer server = new StandInServer();

        @Override
        protected void before() throws Throwable {
            server.start();
            freshStart();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** An account the stand-in knows, logged in through the login screen. */
        void loggedIn(String phone) throws Exception {
            // Registers the phone on the server with a fixed password and logs in with that same
            // password; login throws if no auth token comes back.
            server.addUser(phone, "abc12345");
            login(phone, "abc12345");
        }
    }

    /** A new process as RootActivity leaves it: no screens yet, and the user saved for the current account, none here. */
    static void freshStart() {
        // Collections.fill keeps the stack's size but nulls every slot, so screens left over from
        // an earlier test can't be reached through it.
        java.util.Collections.fill(CommonHelper.INSTANCE.activityStack, null);
        HttpHelper.baseUrl = "http://www.api.example/rest/json/?";
        CommonHelper.INSTANCE.setUserInfo(new SqliteDataStore(RuntimeEnvironment.getApplication()).getUserByToken(""));
    }

    /** Runs the main looper and its clock, letting background replies and delayed work in, until the condition holds (15 s at most). */
    static void settle(Callable<Boolean> condition) throws Exception {
        // Each pass advances the looper clock by 30 ms and runs what is due, checks the condition,
        // then sleeps 30 ms of real time so background threads can post their replies.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            // Checked right after idling, so a condition that already holds returns after one 30
            // ms step with no sleep.
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        // The latest toast text goes into the failure message; it is empty when no toast was
        // shown.
        throw new AssertionError("condition not reached; last toast: " + toast());
    }

    /** Lets the background tasks started so far finish and deliver, as a user who waits a moment. */
    static void settleTasks() throws Exception {
        final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // A task just handed to a new pool thread isn't counted active yet; a marker queued behind
        // the serial tasks runs only once they have all finished.
        final java.util.concurrent.CountDownLatch queued = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        settle(() -> queued.getCount() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // A last idle delivers whatever the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup drives the activity through create, start and resume, so its views exist before
        // the caller uses them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
        // same start returns null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from);
        }
        // AppStart.classOf picks the class to build, and the intent itself is passed on so its
        // extras reach the new screen.
        return Robolectric.buildActivity(AppStart.classOf(intent), intent).setup().get();
    }

    /**
     * The home list's row of a commodity, or null while it isn't laid out; open commodities come
     * first, so rows move with the hour. A miss scrolls the list to its other end for the next look.
     */
    static View homeRow(Activity home, String name) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Looks only at laid-out children, not at adapter items, so a row scrolled out of view
        // counts as a miss.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_commodity);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        if (list.getChildCount() > 0 && list.getAdapter() != null) {
            // Example: with ten items and rows 0 to 4 laid out, a miss scrolls to item 9; on the
            // next miss the first child is no longer 0, so the list scrolls back to 0. The scroll
            // takes effect at the next layout, which the looper idle in settle lets run.
            list.scrollToPosition(list.getChildAdapterPosition(list.getChildAt(0)) == 0 ? list.getAdapter().getItemCount() - 1 : 0);
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        // Idles the main looper so work posted by the click runs before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns the empty string when no toast was shown, so callers can compare without a null
        // check.
        return toast == null ? "" : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the login screen; the stand-in must know the account. */
    static void login(String phone, String password) throws Exception {
        final LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_account, phone);
        type(login, R.id.ed_pwd, password);
        click(login, R.id.btn_login);
        // The screen finishing alone doesn't show that the login worked, so the saved user's token
        // is checked afterwards.
        settle(() -> login.isFinishing());
        if (CommonHelper.INSTANCE.getUserInfo().getAuthToken().isEmpty()) {
            throw new AssertionError("not logged in");
        }
    }
}
