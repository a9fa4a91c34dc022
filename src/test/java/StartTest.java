/*
 * Checks the launch path: AppStart.start runs against StandInServer and must end on HomeActivity,
 * with or without the server's market list entry. The home rows fill in from background replies,
 * so they are found by commodity name through TestSupport.homeRow inside settle.
 */
import android.app.Activity;

import com.soldetix.grand.activity.HomeActivity;
import com.w2088636909.era.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start: the launcher gets the market list from the stand-in and opens the filled home list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final StandInServer server = standIn.server;

    @Test
    public void launcherOpensHomeWithCommodities() throws Exception {
        Activity screen = AppStart.start(server);
        assertTrue(screen instanceof HomeActivity);
        // Each name is polled on its own; homeRow scrolls the list between misses, so both rows
        // get seen even when they are far apart.
        TestSupport.settle(() -> TestSupport.homeRow(screen, "美原油") != null);
        TestSupport.settle(() -> TestSupport.homeRow(screen, "美黄金") != null);
    }

    @Test
    public void marketListWithoutTheAppsEntryOpensHome() throws Exception {
        server.marketListEntries = false;
        assertTrue(AppStart.start(server) instanceof HomeActivity);
    }

    @Test
    public void homePricesFollowTheQuotes() throws Exception {
        final Activity home = AppStart.start(server);
        // Set after home is showing, so the new quote for "10001" has to reach the existing row's
        // tv_current as "61.23".
        server.setPrice("10001", 61.23);
        TestSupport.settle(() -> TestSupport.homeRow(home, "美原油") != null
                && "61.23".equals(((android.widget.TextView) TestSupport.homeRow(home, "美原油").findViewById(R.id.tv_current)).getText().toString()));
    }
}
