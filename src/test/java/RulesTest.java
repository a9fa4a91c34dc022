/*
 * Checks the parts the screens rest on, without any server: ApiParser's reading of replies and
 * error codes, Validator's and AccountManager's input checks, TimeFormat's times, BaseLoadTask's
 * dialog and failure handling, ObjectCache's file writes and SqliteDataStore's rows. Replies are
 * given as literal JSON. The load tasks run on a bare Activity built by Robolectric and are
 * drained with TestSupport.settleTasks. The store is read back through its own methods and through
 * the raw database.
 */
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Settings2;
import com.soldetix.grand.parse.AccountManager;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.ObjectCache;
import com.soldetix.grand.parse.ApiParser;
import com.soldetix.grand.parse.TimeFormat;
import com.soldetix.grand.parse.Validator;
import com.w2088636909.era.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: replies and errors, input checks, times, the local store. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void errorRepliesCarryTheirCodeAndText() throws Exception {
        // For a known code, the parser puts its own text in message in place of the server's x.
        Base known = ApiParser.parseId(new JSONObject("{\"status\":\"fail\",\"err\":{\"code\":2106,\"msg\":\"x\"}}"), "");
        assertEquals(2106, known.getStatus());
        assertEquals("原密码不正确", known.message);
        // For a code it has no text for, the server's msg is kept.
        Base unknown = ApiParser.parseId(new JSONObject("{\"status\":\"fail\",\"err\":{\"code\":2701,\"msg\":\"支付未完成\"}}"), "");
        assertEquals("支付未完成", unknown.message);
        // A plain ok reply gives status 1.
        assertEquals(1, ApiParser.parseId(new JSONObject("{\"status\":\"ok\"}"), "").getStatus());
    }

    @Test
    public void commodityAndPositionRepliesAreRead() throws Exception {
        // The parser maps commodity fields onto Product's getters: commodity_id to getSku, the
        // amounts array kept as raw JSON text in getImageUrl, and each interval's end_date to a
        // tag value.
        Product list = ApiParser.parseCommodities(new JSONObject("{\"status\":\"ok\",\"commoditys\":[{\"commodity_id\":\"10001\","
                + "\"name\":\"美原油\",\"expense\":10,\"cost\":10,\"start_at\":\"06:00:00\",\"end_at\":\"05:00:00\",\"point\":\"2\","
                + "\"stops\":[10,20],\"amounts\":[1,2,5],\"wins\":[10],\"dates\":[],\"ranges\":[],\"intervals\":[{\"start_date\":\"周一至周五\",\"end_date\":\"06:00-05:00\"}]}]}"), "");
        Product oil = list.getSubItems().get(0);
        assertEquals("10001", oil.getSku());
        assertEquals("[1,2,5]", oil.getImageUrl());
        assertEquals("06:00-05:00", oil.getTags().get(0).getValue());

        // The order fields map as follows: dian_id to getLabel, commodity_id to getStatus2, margin
        // to getWeightValue, win to getBundleCount and end_date to getTrackingNumber.
        Order dian = ApiParser.parseDian("{\"status\":\"ok\",\"dian_id\":\"77\",\"commodity_id\":\"10001\",\"direct\":2,"
                + "\"margin\":715.5,\"win\":20,\"end_date\":\"2026-12-15 10:30:00\"}", "");
        assertEquals(1, dian.getStatus());
        assertEquals("77", dian.getLabel());
        assertEquals("10001", dian.getStatus2());
        assertEquals(715.5, dian.getWeightValue(), 0);
        assertEquals(20, dian.getBundleCount());
        assertEquals("2026-12-15 10:30:00", dian.getTrackingNumber());
    }

    @Test
    public void walletNeedsItsAsset() throws Exception {
        Settings2 wallet = ApiParser.parseWallet(new JSONObject("{\"status\":\"ok\",\"wallet\":{\"asset\":\"12.5\",\"frozen\":\"1\",\"dou\":\"0\"}}"), "");
        assertEquals("12.5", wallet.getAsset());
        Settings2 oneCurrency = ApiParser.parseWallet(new JSONObject("{\"status\":\"ok\",\"wallet\":{\"asset\":\"1\",\"frozen\":\"0\",\"dou\":\"0\","
                + "\"currencys\":[{\"code\":\"USD\",\"rate\":6.5}]}}"), "");
        // Settings2 keeps currencys in a private field, so the test reads it through reflection to
        // count the single USD entry.
        java.lang.reflect.Field currencies = Settings2.class.getDeclaredField("currencys");
        currencies.setAccessible(true);
        assertEquals(1, ((java.util.List<?>) currencies.get(oneCurrency)).size());
        // a wallet without its asset is no wallet
        assertEquals(null, ApiParser.parseWallet(new JSONObject("{\"status\":\"ok\",\"wallet\":{\"frozen\":\"1\",\"dou\":\"0\"}}"), ""));
    }

    /** Input checks on paths that the screen tests don't take. */
    @Test
    public void inputChecks() {
        // The first number is refused for its prefix, the second for having only 10 digits. The
        // card number has 12 digits and is refused.
        assertFalse(Validator.isPhoneNumber("12800000000"));
        assertFalse(Validator.isPhoneNumber("1380000000"));
        assertFalse(Validator.isBankCardNo("622202020011"));
        assertEquals("", Validator.checkIdNumber("11010519491231002x"));
        // Month 13 gives the birth-date message, and 16 characters give the length message.
        assertEquals("身份证号码的出生日期无效", Validator.validateIdCard("110105194913310021"));
        assertEquals("身份证号码应为18位", Validator.validateIdCard("1101051949123100"));

        AccountManager rules = AccountManager.getInstance();
        // A password of only letters or only digits is refused.
        assertFalse(rules.isValidPassword("abcdefgh"));
        assertFalse(rules.isValidPassword("12345678"));
    }

    @Test
    public void tradingHoursAndChartTimes() {
        long now = System.currentTimeMillis();
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        // The window runs from one minute before now to one minute after, as HH:mm:ss strings.
        String before = hms.format(new Date(now - 60000)), after = hms.format(new Date(now + 60000));
        // Near midnight the window wraps past 00:00, and the string order flips, so the check is
        // skipped there.
        if (before.compareTo(after) < 0) {
            assertTrue(TimeFormat.isNowBetween(before, after));
            assertFalse(TimeFormat.isNowBetween(after, before));
        }
        // Both results count minutes: 09:00 to 10:00 gives 60, and 09:30 to 11:00 gives 90.
        assertEquals(60, TimeFormat.hoursBetween("202612150900", "202612151000"));
        assertEquals(90, TimeFormat.parseTime("2026-12-15 11:00:00") - TimeFormat.parseTime("2026-12-15 09:30:00"));
    }

    @Test
    public void loadTasksOpenAndCloseTheirDialog() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A task whose doInBackground returns null is treated as failed. It shows load_fail and
        // closes its dialog.
        new BaseLoadTask<Void, Base>(screen, true, false) {
            @Override
            public Base doInBackground(Void... params) {
                return null;
            }
        }.execute();
        TestSupport.settleTasks();
        assertEquals(screen.getString(R.string.load_fail), TestSupport.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The latch keeps the second task running, so the dialog can be seen while it is open.
        final CountDownLatch release = new CountDownLatch(1);
        BaseLoadTask<Void, Base> slow = new BaseLoadTask<Void, Base>(screen, true, true) {
            @Override
            public Base doInBackground(Void... params) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
        slow.execute();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling while the task is blocked, then releasing it, lets the thread end. The dialog
        // must still close.
        slow.cancel(true);
        release.countDown();
        TestSupport.settleTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cacheWriteThatCannotOpenItsFileFails() {
        // A directory is made at the file's path, so opening it for writing fails and writeFile
        // returns false.
        RuntimeEnvironment.getApplication().getFileStreamPath("taken").mkdirs();
        assertFalse(ObjectCache.writeFile(new Base(), "taken"));
    }

    @Test
    public void storeKeepsOneRowPerUser() {
        SqliteDataStore store = new SqliteDataStore(RuntimeEnvironment.getApplication());
        Account user = new Account();
        user.setUserId("42");
        user.setAuthToken("token-a");
        user.setNickname("老王");
        user.setSettings(new Settings2());
        user.getSettings().setAsset("100");
        store.saveUser(user);
        user.setAuthToken("token-b");
        // Saving the same user id with a new token replaces the row, so the old token no longer
        // finds user 42.
        store.saveUser(user);
        assertNotEquals("42", store.getUserByToken("token-a").getUserId());
        Account back = store.getUserByToken("token-b");
        assertEquals("42", back.getUserId());
        assertEquals("老王", back.getNickname());
        assertEquals("100", back.getSettings().getAsset());

        // Opens the store's database file by name to check the swim_agree table directly.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("swim_db", 0, null);
        ContentValues agreement = new ContentValues();
        agreement.put("commodity_id", "10001");
        agreement.put("agreement_id", "7");
        // insert returns -1 on failure, so a positive row id shows that the table and both columns
        // exist.
        assertTrue(db.insert("swim_agree", null, agreement) > 0);
        db.close();
    }
}
