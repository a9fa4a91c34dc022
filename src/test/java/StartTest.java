import android.app.Activity;

import com.soldetix.grand.activity.HomeActivity;
import com.w2088636909.era.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
        StringBuilder texts = new StringBuilder();
        AppStart.collect(screen.findViewById(R.id.recyclerview), texts);
        assertTrue(texts.toString(), texts.toString().contains("美原油") && texts.toString().contains("美黄金"));
        // the SDK's init found no user for this device and registered it with the stand-in
        assertEquals(1, server.sdkUsers.size());
    }

    @Test
    public void homePricesFollowTheQuotes() throws Exception {
        final Activity home = AppStart.start(server);
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.recyclerview);
        server.setPrice("10001", 61.23);
        TestSupport.settle(() -> "61.23".equals(((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_current)).getText().toString()));
    }
}
