/*
 * Drives the money screens under Robolectric against the StandInServer, with PHONE logged in
 * before each test. addCard fills in and submits the add-card screen, and the tests that need a
 * card call it first. Each test acts through the real views and then checks both the toasts and
 * the server's records: wallet asset, pending charges and cards. Charges stay unpaid until
 * server.markPaid, so the wallet's asset shows whether money was credited.
 */
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.soldetix.grand.activity.AddCardActivity;
import com.soldetix.grand.activity.AssetDetailActivity;
import com.soldetix.grand.activity.ChargerActivity;
import com.soldetix.grand.activity.WebActivity;
import com.soldetix.grand.activity.WithDrawActivity;
import com.soldetix.grand.activity.account.ForgetPwdActivity;
import com.soldetix.grand.http.ApiService2;
import com.w2088636909.era.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charge, bank cards, withdrawal and the asset log, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The account every test logs in with, also used to read and set its wallet on the server.
     */
    private static final String PHONE = "13600000001";
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final StandInServer server = standIn.server;

    @Before
    public void setUp() throws Exception {
        standIn.loggedIn(PHONE);
    }

    /** Adds a card through the add-card screen. */
    private void addCard(String number) throws Exception {
        // Toasts from an earlier addCard are cleared, so the wait below can only end on this
        // attempt's toast.
        org.robolectric.shadows.ShadowToast.reset();
        final AddCardActivity add = TestSupport.open(AddCardActivity.class, null);
        // the province/city list loads in the background
        TestSupport.settleTasks();
        TestSupport.type(add, R.id.ed_num, number);
        TestSupport.click(add, R.id.tv_bank1);
        Dialog areas = ShadowDialog.getLatestDialog();
        // Confirming the area picker without moving it sets the branch area to 北京市 北京市.
        areas.findViewById(R.id.tvConfirm).performClick();
        assertEquals("北京市 北京市", TestSupport.text(add, R.id.tv_bank1));
        TestSupport.type(add, R.id.ed_branch, "中关村支行");
        TestSupport.click(add, R.id.btn_add);
        // Ends when the screen finishes or when a toast appears that does not mention 登录, so
        // login-related toasts do not end the wait. Callers read the toast that ended it.
        TestSupport.settle(() -> add.isFinishing() || !TestSupport.toast().isEmpty() && !TestSupport.toast().contains("登录"));
    }

    @Test
    public void cardNumberIsCheckedThenTheCardIsAdded() throws Throwable {
        // The two numbers differ only in their last digit. The first is refused, and only the
        // second is saved, giving exactly one card.
        addCard("6222020200112233445");
        assertEquals("请输入正确的银行卡号", TestSupport.toast());
        addCard("6222020200112233446");
        assertEquals("银行卡添加成功", TestSupport.toast());
        assertEquals(1, new ApiService2().loadCards().getChildren().size());
    }

    @Test
    public void withdrawalIsCheckedAgainstTheBalanceAndLogged() throws Throwable {
        addCard("6222020200112233446");
        server.setWalletAsset("real", PHONE, 500);
        final WithDrawActivity withdraw = TestSupport.open(WithDrawActivity.class, null);
        // The withdrawal screen shows the card by its last four digits, 3446, from the number
        // added above.
        TestSupport.settle(() -> "尾号3446".equals(TestSupport.text(withdraw, R.id.tv_end)));
        // no amount, or one over the limit, no withdrawal
        assertFalse(withdraw.findViewById(R.id.btn_confirmwihtdraw).isEnabled());
        // Typing 100 and then 60000 checks that the button turns off again when the amount goes
        // over the limit.
        TestSupport.type(withdraw, R.id.ed_num, "100");
        TestSupport.type(withdraw, R.id.ed_num, "60000");
        assertFalse(withdraw.findViewById(R.id.btn_confirmwihtdraw).isEnabled());
        // 1000 passes the screen's own check, but the server refuses it because the balance is
        // only 500.
        TestSupport.type(withdraw, R.id.ed_num, "1000");
        TestSupport.click(withdraw, R.id.btn_confirmwihtdraw);
        TestSupport.settle(() -> "提现超过额度".equals(TestSupport.toast()));
        TestSupport.type(withdraw, R.id.ed_num, "100");
        TestSupport.click(withdraw, R.id.btn_confirmwihtdraw);
        TestSupport.settle(() -> withdraw.isFinishing());
        // The accepted withdrawal leaves 500 − 100 = 400 on the server.
        assertEquals(400, server.walletAsset("real", PHONE), 0.001);

        final AssetDetailActivity log = TestSupport.open(AssetDetailActivity.class, null);
        final RecyclerView rows = (RecyclerView) log.findViewById(R.id.recyclerview);
        TestSupport.settle(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desc) != null);
        // The newest asset log entry is the withdrawal just made.
        assertEquals("提现", ((android.widget.TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void failedAssetLogStopsTheSpinner() throws Throwable {
        server.stop();
        AssetDetailActivity log = TestSupport.open(AssetDetailActivity.class, null);
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) log.findViewById(R.id.swipe_refresh_widget);
        // With the server stopped, the asset log must still turn its spinner off.
        TestSupport.settle(() -> !spinner.isRefreshing());
    }

    @Test
    public void chargeStaysUnpaidUntilPaid() throws Throwable {
        Bundle extras = new Bundle();
        extras.putInt("charge", 1);
        final ChargerActivity charge = TestSupport.open(ChargerActivity.class, extras);
        // Pay stays disabled until an amount is typed.
        assertFalse(charge.findViewById(R.id.btn_pay).isEnabled());
        TestSupport.type(charge, R.id.ed_num, "100");
        TestSupport.click(charge, R.id.btn_pay);
        // The pay request runs in the background, so the test waits for the screen to start the
        // next activity.
        TestSupport.settle(() -> shadowOf(charge).peekNextStartedActivity() != null);
        Activity web = TestSupport.next(charge);
        assertTrue(web instanceof WebActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The single pending charge's order id builds the pay page URL the web screen must load.
        String order = server.pendingCharges().get(0);
        assertEquals("http://www.api.example/pay/" + order, url);
        assertEquals(0, Double.parseDouble(new ApiService2().loadWallet().getAsset()), 0.001);

        // Only marking the order paid credits the 100, so the wallet goes from 0 to 100.
        server.markPaid(order);
        assertEquals(100, Double.parseDouble(new ApiService2().loadWallet().getAsset()), 0.001);
    }

    @Test
    public void quickPayAnswersUnpaid() throws Throwable {
        Bundle extras = new Bundle();
        extras.putString("asset", "100");
        extras.putString("card_id", "1");
        // ForgetPwdActivity, given asset and card_id extras, runs the quick-pay flow here.
        final ForgetPwdActivity quickPay = TestSupport.open(ForgetPwdActivity.class, extras);
        TestSupport.type(quickPay, R.id.ed_phone, PHONE);
        TestSupport.click(quickPay, R.id.tv_code);
        TestSupport.settle(() -> "获取成功".equals(TestSupport.toast()));
        // Asking for the code creates one pending charge on the server.
        assertEquals(1, server.pendingCharges().size());
        TestSupport.type(quickPay, R.id.ed_code, "123456");
        TestSupport.click(quickPay, R.id.btn_next);
        // The server leaves the charge unpaid, so submitting the code ends in 支付未完成 and the wallet
        // stays at 0.
        TestSupport.settle(() -> "支付未完成".equals(TestSupport.toast()));
        assertEquals(0, server.walletAsset("real", PHONE), 0.001);
    }
}
