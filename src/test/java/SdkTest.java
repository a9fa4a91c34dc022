/*
 * Checks the app's bundled payment SDK against StandInServer, each test on the fresh state that
 * the StandIn rule sets up. The start test goes through AppStart.start twice. It then compares the
 * device key the server bound in sdkUsers with the user id the app saved in its preferences. The
 * pay tests either drive startPay until its toast appears or call RequestParams.buildPayQuery
 * directly and read the query text. The side-item test runs JQSAService under Robolectric and
 * counts the views attached to the shadowed window manager.
 */
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.soldetix.grand.activity.RootActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.function.JQSAService;
import jq.pay.sdk.function.PayManager;
import jq.pay.sdk.helper.TimeUtil;
import jq.pay.sdk.request.RequestParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bundled SDK: login from the start, register for a new device, pay orders, the side item. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    /**
     * Reads the rule's server; this works only because standIn is declared above and so is
     * initialized first, otherwise standIn would still be null here.
     */
    private final StandInServer server = standIn.server;

    private static String sdkUserId() {
        // The user id the SDK stored in the "JQ" preferences, or the empty default when none was
        // stored, so the equality checks below fail instead of throwing.
        return RuntimeEnvironment.getApplication().getSharedPreferences("JQ", Context.MODE_PRIVATE).getString("JQUERRID", "");
    }

    @Test
    public void newDeviceRegistersThenLogsIn() throws Exception {
        Activity screen = AppStart.start(server);
        // the device that the register request describes is the one bound
        assertEquals(PayConfig.appId + "/" + TimeUtil.getDeviceIdentify(screen), server.sdkUsers.keySet().iterator().next());
        // The map's only value; a second registration would show up as size 2 in the check further
        // down.
        String userId = server.sdkUsers.values().iterator().next();
        assertEquals(userId, sdkUserId());
        // the next start finds the device and keeps its user
        AppStart.start(server);
        // Still one entry after the second start, so the device was found and no new user was
        // bound.
        assertEquals(1, server.sdkUsers.size());
        assertEquals(userId, sdkUserId());
    }

    @Test
    public void payOrderComesBackUnpaid() throws Exception {
        final Activity screen = AppStart.start(server);
        JSONObject order = new JSONObject().put("app_version", "1.0.0").put("product_id", "1").put("product_name", "充值")
                .put("extend", "").put("body", "充值100元").put("price", "100").put("sh_order_number", "S1").put("urlScheme", "era");
        PayManager.getInstance().startPay(screen, order);
        // Passes once the latest toast reads "交易失败"; otherwise settle gives up and puts the last
        // toast in its failure message.
        TestSupport.settle(() -> "交易失败".equals(TestSupport.toast()));
    }

    @Test
    public void payRequestCarriesOnlyItsOwnOrdersFields() throws Exception {
        JSONObject first = new JSONObject().put("app_version", "1.0.0").put("product_id", "1").put("product_name", "充值")
                .put("extend", "first").put("body", "充值100元").put("price", "100").put("sh_order_number", "S1").put("urlScheme", "era");
        // This query is built and thrown away; it runs only so that anything it leaves behind
        // would show in the second one.
        RequestParams.buildPayQuery(null, "1", first, "U1");
        // Copied through its text, so changing or removing keys on the copy leaves first
        // untouched.
        JSONObject second = new JSONObject(first.toString()).put("price", "50").put("sh_order_number", "S2");
        second.remove("extend");
        String query = RequestParams.buildPayQuery(null, "2", second, "U1").toString();
        // "extend=&" means the key is present with an empty value and another parameter follows
        // it, so a leftover "first" fails the check; the whole query becomes the assertion
        // message.
        assertTrue(query, query.contains("extend=&") && query.contains("price=50&") && query.contains("sh_order_number=S2&"));
    }

    @Test
    public void sideItemShowsWhileTheServiceRuns() {
        // a second start replaces the item the first one showed
        JQSAService service = Robolectric.buildService(JQSAService.class).create().startCommand(0, 1).startCommand(0, 2).get();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The two startCommand calls, with start ids 1 and 2, must leave exactly one view attached
        // to the window manager.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        // onDestroy is called directly, so the check below sees only what the service itself
        // removes.
        service.onDestroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }
}
