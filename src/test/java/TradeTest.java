/*
 * Drives the trading screens end to end against StandInServer, using one account that setUp
 * registers, gives an id card number and logs in. openCommodity and openSimulated reach
 * DetailActivity1 from the home list or from the simulated entry. buy goes on to BuyInActivity and
 * places one lot, and fragment finds the holdings and history fragments nested under the detail
 * screen. The tests read back both the screens and the server's positions and wallets, and they
 * look into MinView's private fields by reflection for the chart checks. Waiting goes through
 * TestSupport.settle, since quotes, orders and lists arrive from background threads.
 */
import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldetix.grand.activity.BuyInActivity;
import com.soldetix.grand.activity.DetailActivity1;
import com.soldetix.grand.activity.HisDetailActivity;
import com.soldetix.grand.activity.HomeActivity;
import com.soldetix.grand.fragment.HoldHistoryFragment;
import com.soldetix.grand.fragment.HoldListFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.ui.PositionModel;
import com.soldetix.grand.widget.view.MinView;
import com.w2088636909.era.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commodity detail with its charts, buying, holdings and history, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final StandInServer server = standIn.server;

    @Before
    public void setUp() throws Exception {
        server.addUser("13900000001", "abc12345");
        // Set on the server's record before login, so the account already has it when the app logs
        // in.
        server.usersByPhone.get("13900000001").idcard = "11010519491231002X";
        TestSupport.login("13900000001", "abc12345");
    }

    /** Opens a commodity from the home list, as a tap on its row does. */
    static DetailActivity1 openCommodity(String name) throws Exception {
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        // Needed because homeRow returns null until the list has the row laid out.
        TestSupport.settle(() -> TestSupport.homeRow(home, name) != null);
        TestSupport.homeRow(home, name).performClick();
        // The cast fails with ClassCastException if the row started any other screen.
        return (DetailActivity1) TestSupport.next(home);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsQuoteAndCharts() throws Exception {
        // Set before the screen opens, so the header must show this first quote as "60.50".
        server.setPrice("10001", 60.5);
        final DetailActivity1 detail = openCommodity("美原油");
        TestSupport.settle(() -> !TestSupport.text(detail, R.id.tv_curr).isEmpty());
        assertEquals("美原油", TestSupport.text(detail, R.id.tv_commodity));
        // the market data box: open, previous close, high and low at the commodity's two decimals
        TestSupport.click(detail, R.id.ll_hangqing);
        // The click above has already idled the looper; the box is a platform DialogFragment under
        // the tag "market data", so it is looked up in the platform fragment manager, not the
        // support one.
        android.app.DialogFragment market = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("market data");
        assertEquals("60.00", ((TextView) market.getDialog().findViewById(R.id.tv_opening)).getText().toString());
        // Dismissed so the dialog doesn't stay over the chart checks that follow.
        market.dismiss();
        // the time-share chart got its line: its marker circle shows
        TestSupport.settle(() -> detail.findViewById(R.id.fillnullcircle).getVisibility() == View.VISIBLE);
        // and the line ends at the price in the header
        Field line = MinView.class.getDeclaredField("dataList");
        line.setAccessible(true);
        // MinView's private point list, read by reflection; renaming dataList, xStep or observer
        // in MinView breaks this test before any assertion runs.
        List<Route> points = (List<Route>) line.get(detail.findViewById(R.id.minview));
        assertEquals("60.50", TestSupport.text(detail, R.id.tv_curr));
        // The last point carries the same 60.5 as the header, within 0.001.
        assertEquals(60.5, points.get(points.size() - 1).getCurrent(), 0.001);
        // each point stands one step right of the one before, so the marker sits at the last one
        Field step = MinView.class.getDeclaredField("xStep"), marker = MinView.class.getDeclaredField("observer");
        step.setAccessible(true);
        marker.setAccessible(true);
        // Example: with 240 points and an xStep of 1.5, the marker must sit at (int) (239 × 1.5) =
        // 358; the product is truncated before the comparison.
        assertEquals((int) ((points.size() - 1) * step.getFloat(detail.findViewById(R.id.minview))),
                ((PositionModel) marker.get(detail.findViewById(R.id.minview))).getX());
        // tv_right brings in the other chart; the wait passes once a lightview exists and the
        // circle inside its parent is visible.
        TestSupport.click(detail, R.id.tv_right);
        TestSupport.settle(() -> detail.findViewById(R.id.lightview) != null
                && ((View) detail.findViewById(R.id.lightview).getParent()).findViewById(R.id.fillnullcircle).getVisibility() == View.VISIBLE);
    }

    /** Opens simulated trading from the home screen, once it shows the simulated balance. */
    private DetailActivity1 openSimulated() throws Exception {
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Waits for the first row so the home screen has loaded before the simulated entry is
        // tapped.
        TestSupport.settle(() -> list.findViewHolderForAdapterPosition(0) != null);
        TestSupport.click(home, R.id.rl_sim);
        final DetailActivity1 detail = (DetailActivity1) TestSupport.next(home);
        // Waits until the balance the app saved in AppPrefs equals the server's simulated wallet;
        // the server's value is narrowed to float before ==, so both sides compare at float
        // precision.
        TestSupport.settle(() -> new AppPrefs(detail).getAllAsset() == (float) server.walletAsset("sim", "13900000001"));
        return detail;
    }

    /** Opens simulated trading and buys one lot in the given direction. */
    private DetailActivity1 buy(int button) throws Exception {
        DetailActivity1 detail = openSimulated();
        TestSupport.click(detail, button);
        final Activity buyIn = TestSupport.next(detail);
        assertTrue(buyIn instanceof BuyInActivity);
        // 715.00 = (1 + 10 points) × 10 × 1 lot × 6.5, and with the 10.00 fee each order takes 725
        // from the wallet.
        assertEquals("10.00元", TestSupport.text(buyIn, R.id.tv_fee));
        assertEquals("715.00元", TestSupport.text(buyIn, R.id.tv_frzon));
        TestSupport.click(buyIn, R.id.btn_buy);
        // The ticket finishing is what the test takes as the order going through.
        TestSupport.settle(() -> buyIn.isFinishing());
        return detail;
    }

    @Test
    public void buyingUpAndDownOpensPositions() throws Exception {
        DetailActivity1 detail = buy(R.id.btn_up);
        // Read right after the first buy, before the second buy can replace the latest toast.
        assertEquals("点买成功", TestSupport.toast());
        // Finished by hand; the second buy opens its own home and detail screens.
        detail.finish();
        buy(R.id.btn_down);
        assertEquals(2, server.openPositions("sim").size());
        // Positions are listed in the order placed: "1" from btn_up first, then "2" from btn_down.
        assertEquals("1", server.openPositions("sim").get(0).direct);
        assertEquals("2", server.openPositions("sim").get(1).direct);
        // margin (1 + 10 points) x 10 x 1 lot x 6.5 plus a fee of 10, twice
        assertEquals(100000 - 2 * 725, server.walletAsset("sim", "13900000001"), 0.001);
    }

    @Test
    public void orderRefusedByTheServerShowsItsMessage() throws Exception {
        // openSimulated waits until the app has saved this same balance, so the screen starts from
        // 100000.
        server.setWalletAsset("sim", "13900000001", 100000);
        // the screen still believes in 100000 when the money is gone on the server
        final DetailActivity1 detail = openSimulated();
        TestSupport.click(detail, R.id.btn_up);
        final Activity buyIn = TestSupport.next(detail);
        // Lowered only after the ticket is open, so the refusal can come only from the server's
        // reply to the order.
        server.setWalletAsset("sim", "13900000001", 100);
        TestSupport.click(buyIn, R.id.btn_buy);
        TestSupport.settle(() -> "资金不足".equals(TestSupport.toast()));
        assertTrue(server.openPositions("sim").isEmpty());
        // After a refusal the ticket stays open, unlike the successful buys above that wait for
        // isFinishing.
        assertTrue(!buyIn.isFinishing());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(DetailActivity1 detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return (T) c;
                }
            }
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void failedHoldingLoadsStopTheSpinnersAndTryAgain() throws Exception {
        final DetailActivity1 detail = openCommodity("美黄金");
        // Stopped before the holdings tab is tapped, so every load the tab starts fails.
        server.stop();
        TestSupport.click(detail, R.id.tv_hold);
        final HoldListFragment holdings = fragment(detail, HoldListFragment.class);
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) holdings.getView().findViewById(R.id.swipe_refresh_widget);
        // A failed load must still end the spinner.
        TestSupport.settle(() -> !spinner.isRefreshing());

        // a pull on the history that fails ends too
        final HoldHistoryFragment history = fragment(detail, HoldHistoryFragment.class);
        // Two seconds on the looper clock let delayed work fire, and settleTasks then waits for
        // the tasks that work started, so the history pull below runs with nothing else in flight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.settleTasks();
        final SwipeRefreshLayout historySpinner = (SwipeRefreshLayout) history.getView().findViewById(R.id.swipe_refresh_widget);
        // The spinner is set by hand, as a pull gesture would set it, and onRefresh is then called
        // directly.
        historySpinner.setRefreshing(true);
        history.onRefresh();
        TestSupport.settle(() -> !historySpinner.isRefreshing());

        // the holdings try again once the server is back, and find none
        server.start();
        final RecyclerView list = (RecyclerView) holdings.getView().findViewById(R.id.recyclerview);
        TestSupport.settle(() -> list.getVisibility() == View.GONE);
    }

    private static Set<Thread> pollingThreads() {
        // Threads alive at the moment of the call whose name is exactly "loopering".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && "loopering".equals(t.getName())).collect(Collectors.toSet());
    }

    @Test
    public void leavingTheDetailScreenEndsItsPollingThreads() throws Exception {
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        TestSupport.settle(() -> TestSupport.homeRow(home, "美黄金") != null);
        // Taken before the detail screen opens, so threads already running for home are left out
        // of the count.
        Set<Thread> before = pollingThreads();
        TestSupport.homeRow(home, "美黄金").performClick();
        // Built through the controller rather than TestSupport.next, so the test can later run
        // pause, stop and destroy on it.
        ActivityController<DetailActivity1> detail = Robolectric.buildActivity(DetailActivity1.class, shadowOf(home).getNextStartedActivity()).setup();
        TestSupport.click(detail.get(), R.id.tv_hold);
        final Set<Thread> started = pollingThreads();
        // started now holds only the threads that the detail screen added.
        started.removeAll(before);
        // one for the order tab's quotes, one for the holdings
        assertEquals(2, started.size());
        detail.pause().stop().destroy();
        // The threads end some time after destroy, so the test polls for their end instead of
        // checking at once.
        TestSupport.settle(() -> started.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void goldPositionFromTicketToClosedHistory() throws Exception {
        // The real wallet and the gold price are set before the screen opens, so the header and
        // the ticket start from these values.
        server.setWalletAsset("real", "13900000001", 100000);
        server.setPrice("1004", 1800);
        final DetailActivity1 detail = openCommodity("美黄金");
        TestSupport.settle(() -> !TestSupport.text(detail, R.id.tv_curr).isEmpty());
        assertEquals("美黄金", TestSupport.text(detail, R.id.tv_commodity));
        TestSupport.click(detail, R.id.btn_up);
        final Activity buyIn = TestSupport.next(detail);
        // stop 20, then 2 lots: the stop chips are drawn anew with the first one selected, and the order follows them
        ((ViewGroup) buyIn.findViewById(R.id.fl_stop)).getChildAt(1).performClick();
        ((ViewGroup) buyIn.findViewById(R.id.fl_amount)).getChildAt(1).performClick();
        // Checked after the amount click: chip 0 is selected again, although chip 1 was clicked
        // first.
        assertTrue(((ViewGroup) buyIn.findViewById(R.id.fl_stop)).getChildAt(0).isSelected());
        // (1 + 10 points) x 10 x 2 lots x 6.5
        assertEquals("1430.00元", TestSupport.text(buyIn, R.id.tv_frzon));
        TestSupport.click(buyIn, R.id.btn_buy);
        TestSupport.settle(() -> buyIn.isFinishing());
        StandInServer.Position bought = server.openPositions("real").get(0);
        // The server got stop 10, the first chip, and 2 lots, matching the redrawn chips rather
        // than the first click.
        assertEquals(10, bought.stop);
        assertEquals(2, bought.amount);
        // the order's event brings up the holdings, whose row shows the position and its result
        final HoldListFragment holdings = fragment(detail, HoldListFragment.class);
        // the tabs belong to the holdings screen, not to the activity
        assertTrue(holdings.getParentFragment() != null);
        final RecyclerView open = (RecyclerView) holdings.getView().findViewById(R.id.recyclerview);
        // Waits until row 0 is laid out and has a tv_commodity view before its text is read.
        TestSupport.settle(() -> open.findViewHolderForAdapterPosition(0) != null
                && open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commodity) != null);
        assertEquals("美黄金", ((TextView) open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commodity)).getText().toString());
        // profit: (current - opening) / tick x multiplier 10 x 2 lots, in yuan at 6.5
        server.setPrice("1004", bought.buyPrice + 0.5);
        TestSupport.settle(() -> "65.00".equals(((TextView) open.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_profit)).getText().toString()));
        View row = open.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平仓", ((TextView) row.findViewById(R.id.btn_offset)).getText().toString());

        // Tapping the close button must bring up the confirm dialog tagged "promotdialog";
        // confirming it is what closes the position.
        row.findViewById(R.id.btn_offset).performClick();
        TestSupport.settle(() -> detail.getFragmentManager().findFragmentByTag("promotdialog") != null);
        android.app.DialogFragment confirm = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("promotdialog");
        confirm.getDialog().findViewById(R.id.tvConfirm).performClick();
        // The server holds no real positions once the close has gone through.
        TestSupport.settle(() -> server.openPositions("real").isEmpty());

        final HoldHistoryFragment history = fragment(detail, HoldHistoryFragment.class);
        ((ViewGroup) detail.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // Tab 1 was clicked above; the closed list is read from the HoldHistoryFragment found
        // earlier.
        final RecyclerView closed = (RecyclerView) history.getView().findViewById(R.id.recyclerview);
        TestSupport.settle(() -> closed.findViewHolderForAdapterPosition(0) != null
                && closed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commodity) != null);
        assertEquals("美黄金", ((TextView) closed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commodity)).getText().toString());
        closed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_offset).performClick();
        // The history row's button starts HisDetailActivity from the detail screen, so next builds
        // it from there.
        final Activity detailOfClosed = TestSupport.next(detail);
        assertTrue(detailOfClosed instanceof HisDetailActivity);
        // Polled because the contract number arrives after the screen opens; it must equal the
        // server's position id.
        TestSupport.settle(() -> TestSupport.text(detailOfClosed, R.id.tv_hzdh).equals("合约单号：" + bought.id));
        assertEquals("交易品种：美黄金", TestSupport.text(detailOfClosed, R.id.tv_name));
        // The frozen amount is the same 1430.00 margin that the ticket showed for 2 lots.
        assertEquals("冻结履约金：1430.00", TestSupport.text(detailOfClosed, R.id.tv_djpfj));
        // back on the order tab, the market data box shows the lots of the last order as 现手
        TestSupport.click(detail, R.id.tv_order);
        // Each try clicks, reads and dismisses, so a failed try leaves no dialog open; settle
        // repeats until the box's tv_curr reads "2", the lots of the last order.
        TestSupport.settle(() -> {
            TestSupport.click(detail, R.id.ll_hangqing);
            android.app.DialogFragment market = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("market data");
            boolean shown = "2".equals(((TextView) market.getDialog().findViewById(R.id.tv_curr)).getText().toString());
            market.dismiss();
            return shown;
        });
    }
}
