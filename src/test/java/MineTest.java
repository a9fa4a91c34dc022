/*
 * Tests the logged-in user's own screens under Robolectric against the StandInServer, with PHONE
 * logged in before each test. Each test acts through the real views with TestSupport: it types,
 * clicks, waits on conditions with settle, and follows the next started activity. It then checks
 * both what the screen shows and what reached the server, through server.usersByPhone and
 * CommonHelper's stored user. Photos are made by writing JPEGs into the URIs the camera and crop
 * intents name. Failures are forced by stopping the server.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.soldetix.grand.activity.AboutActivity;
import com.soldetix.grand.activity.HomeActivity;
import com.soldetix.grand.activity.WebActivity;
import com.soldetix.grand.activity.account.IDInfoActivity;
import com.soldetix.grand.activity.account.Info1Activity;
import com.soldetix.grand.activity.account.InfoActivity;
import com.soldetix.grand.activity.account.MineActivity;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.model.Version;
import com.soldetix.grand.activity.account.PwdActivity;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;
import com.w2088636909.era.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in user's own screens: wallet, avatar, nickname, real name, password, about. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The account every test logs in with, and the key used to read that user back from
     * server.usersByPhone.
     */
    private static final String PHONE = "13700000001";
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    private final StandInServer server = standIn.server;

    @Before
    public void setUp() throws Exception {
        standIn.loggedIn(PHONE);
    }

    /**
     * Opens home and switches to the mine tab. That tab's wallet and nickname are read from the
     * returned HomeActivity.
     */
    private HomeActivity mineTab() throws Exception {
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        TestSupport.click(home, R.id.ll_mine);
        return home;
    }

    @Test
    public void mineTabShowsWalletAndNewNickname() throws Exception {
        // The wallet holds 1234.5, and the tab shows it with two decimals, so the test waits for
        // 1234.50.
        server.setWalletAsset("real", PHONE, 1234.5);
        final Info1Activity nickname = TestSupport.open(Info1Activity.class, null);
        // no nickname yet: nothing to save
        assertFalse(nickname.findViewById(R.id.btn_save).isClickable());
        TestSupport.type(nickname, R.id.ed_niname, "老王");
        TestSupport.click(nickname, R.id.btn_save);
        // The nickname screen finishes only after the save succeeds, so finishing marks the point
        // where the server holds the new name.
        TestSupport.settle(() -> nickname.isFinishing());
        assertEquals("老王", server.usersByPhone.get(PHONE).nickname);

        final HomeActivity home = mineTab();
        TestSupport.settle(() -> "1234.50".equals(TestSupport.text(home, R.id.tv_assert)));
        assertEquals("老王", TestSupport.text(home, R.id.tv_nickname));
    }

    /** Writes a square of one colour as a JPEG, as the camera and the crop screen do. */
    private static void writePhoto(Uri target, int color) throws Exception {
        // The photo is 900 pixels square, so the app's scaled read gives a 300-pixel bitmap: 900 /
        // 3 = 300.
        Bitmap photo = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // try-with-resources closes the stream, so the JPEG is complete before the app reads the
        // URI.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(target)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Takes a blue photo through the picker, the camera and the crop screen; the upload starts. */
    private static InfoActivity takePhoto() throws Exception {
        // The pick-source dialog opens from ll_sel, and item 0 of its list starts the camera.
        final InfoActivity info = TestSupport.open(InfoActivity.class, null);
        TestSupport.click(info, R.id.ll_sel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // the camera writes its photo where it was told, then the crop screen its square
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The camera intent carries the URI to write to in EXTRA_OUTPUT. The photo is written
        // there before the result is returned, as a real camera would do.
        writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.BLUE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera's result makes the screen start the crop screen. Its output URI gets the
        // square, and returning RESULT_OK starts the upload.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        writePhoto((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.BLUE);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        return info;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        final InfoActivity info = takePhoto();
        // a photo 900 wide is read at a third of its size
        assertEquals(300, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.civ)).getDrawable()).getBitmap().getWidth());
        TestSupport.settle(() -> info.isFinishing());
        // The stored avatar is the server's URL built from the user's id, so a finished screen
        // alone does not pass.
        assertEquals("http://www.api.example/avatar/" + server.usersByPhone.get(PHONE).id + ".jpg",
                CommonHelper.INSTANCE.getUserInfo().getAvatar());

        // the avatar shown next is the uploaded photo
        final InfoActivity again = TestSupport.open(InfoActivity.class, null);
        final ImageView avatar = (ImageView) again.findViewById(R.id.civ);
        // Draws the shown drawable into a 100-pixel square and samples its centre. The loose
        // thresholds allow for JPEG and scaling changes to the pure blue.
        TestSupport.settle(() -> {
            Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            avatar.getDrawable().setBounds(0, 0, 100, 100);
            avatar.getDrawable().draw(new Canvas(shown));
            int pixel = shown.getPixel(50, 50);
            return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedAvatarUploadSaysSo() throws Exception {
        // Stopping the server before the photo makes the upload fail while the rest of the flow
        // still runs.
        server.stop();
        final InfoActivity info = takePhoto();
        TestSupport.settle(() -> info.getString(R.string.load_fail).equals(TestSupport.toast()));
        // On failure the progress dialog must be gone, not just the toast shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void idRowWithoutAStoredUserOpensTheRealNameForm() throws Exception {
        // With no stored user, the id row opens the real-name form.
        CommonHelper.INSTANCE.setUserInfo(null);
        MineActivity mine = TestSupport.open(MineActivity.class, null);
        TestSupport.click(mine, R.id.rl_id);
        assertTrue(TestSupport.next(mine) instanceof IDInfoActivity);
    }

    @Test
    public void screenRebuiltFromItsSavedStateKeepsTheUser() throws Exception {
        String token = CommonHelper.INSTANCE.getUserInfo().getAuthToken();
        Bundle saved = new Bundle();
        // The first instance saves its state while a user is stored. The second is rebuilt from
        // that bundle after the user is cleared, so the token can only come back from the saved
        // state.
        Robolectric.buildActivity(MineActivity.class).setup().saveInstanceState(saved);
        CommonHelper.INSTANCE.setUserInfo(null);
        Robolectric.buildActivity(MineActivity.class).setup(saved);
        assertEquals(token, CommonHelper.INSTANCE.getUserInfo().getAuthToken());
    }

    @Test
    public void realNameIsChecked() throws Exception {
        final IDInfoActivity id = TestSupport.open(IDInfoActivity.class, null);
        TestSupport.type(id, R.id.ed_name, "王五");
        // The two numbers differ only in their last character. The first is refused with a toast,
        // read without waiting, so the check runs before any request is made.
        TestSupport.type(id, R.id.ed_num, "110105194912310021");
        TestSupport.click(id, R.id.btn_save);
        assertEquals("请输入有效的身份证号", TestSupport.toast());
        TestSupport.type(id, R.id.ed_num, "11010519491231002X");
        TestSupport.click(id, R.id.btn_save);
        TestSupport.settle(() -> id.isFinishing());
        // The accepted number reaches the server, and the name reaches the stored user.
        assertEquals("11010519491231002X", server.usersByPhone.get(PHONE).idcard);
        assertEquals("王五", CommonHelper.INSTANCE.getUserInfo().getTruename());
    }

    /** The password screen's change form, filled in with the old password and the new one twice. */
    private static PwdActivity passwordForm(String old, String fresh) throws Exception {
        final PwdActivity pwd = TestSupport.open(PwdActivity.class, null);
        // The change form only appears after the rl_msgoffiec row is clicked, so the test waits
        // for ed_old before typing.
        TestSupport.click(pwd, R.id.rl_msgoffiec);
        TestSupport.settle(() -> pwd.findViewById(R.id.ed_old) != null);
        TestSupport.type(pwd, R.id.ed_old, old);
        TestSupport.type(pwd, R.id.ed_new, fresh);
        TestSupport.type(pwd, R.id.ed_confirm, fresh);
        return pwd;
    }

    @Test
    public void passwordChangeNeedsTheOldOne() throws Throwable {
        final PwdActivity pwd = passwordForm("wrong123", "new12345");
        TestSupport.click(pwd, R.id.btn_confirm);
        TestSupport.settle(() -> "原密码不正确".equals(TestSupport.toast()));
        // abc12345 is the logged-in account's current password, so the second try succeeds.
        TestSupport.type(pwd, R.id.ed_old, "abc12345");
        TestSupport.click(pwd, R.id.btn_confirm);
        TestSupport.settle(() -> pwd.isFinishing());
        // After the change, logging in with the old password answers status 1005, and the new
        // password must log in.
        assertEquals(1005, new ApiService2().login(PHONE, "abc12345").getStatus());
        TestSupport.login(PHONE, "new12345");

        // a check that gets no answer says so
        final PwdActivity offline = passwordForm("new12345", "abc12345");
        // The server is stopped only after the form is open, so only the password check itself
        // gets no answer.
        server.stop();
        TestSupport.click(offline, R.id.btn_confirm);
        TestSupport.settle(() -> offline.getString(R.string.load_fail).equals(TestSupport.toast()));
    }

    @Test
    public void leavingBeforeThePasswordReplyIsQuiet() throws Throwable {
        // The controller is kept so that the screen's lifecycle can be driven past onDestroy while
        // the request is pending.
        ActivityController<PwdActivity> screen = Robolectric.buildActivity(PwdActivity.class).setup();
        final PwdActivity pwd = screen.get();
        TestSupport.click(pwd, R.id.rl_msgoffiec);
        TestSupport.type(pwd, R.id.ed_old, "abc12345");
        TestSupport.type(pwd, R.id.ed_new, "new12345");
        TestSupport.type(pwd, R.id.ed_confirm, "new12345");
        TestSupport.click(pwd, R.id.btn_confirm);
        screen.pause().stop().destroy();
        // Draining twice also runs work queued while the first drain ran.
        TestSupport.settleTasks();
        TestSupport.settleTasks();
        // The stored password is unchanged, so once the screen is destroyed before the reply, no
        // change reaches the server.
        assertEquals("abc12345", server.usersByPhone.get(PHONE).password);
    }

    @Test
    public void aboutShowsVersionAndOpensRulePages() throws Exception {
        final HomeActivity home = TestSupport.open(HomeActivity.class, null);
        // the home screen's version check stores the rule pages
        TestSupport.settle(() -> !new AppPrefs(home).getTrade().isEmpty());
        final AboutActivity about = TestSupport.open(AboutActivity.class, null);
        // The version text is filled in later, so the test waits for it before clicking.
        TestSupport.settle(() -> !TestSupport.text(about, R.id.tv_version).isEmpty());
        TestSupport.click(about, R.id.rl_trade);
        Activity web = TestSupport.next(about);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://www.api.example/rules/trade", web.getIntent().getStringExtra("web_url"));
    }

    @Test
    public void aboutOffersTheLatestStoredVersion() throws Exception {
        // Two versions are saved straight to the local store, and only vid 2 is marked new, so
        // About offers 1.2.
        SqliteDataStore store = new SqliteDataStore(RuntimeEnvironment.getApplication());
        for (int vid = 1; vid <= 2; vid++) {
            Version version = new Version();
            version.vid = vid;
            version.setVersion("1." + vid);
            version.setNews(vid == 2 ? "1" : "0");
            version.setForce("0");
            version.setDownload("http://www.api.example/app.apk");
            store.saveVersion(version);
        }
        final AboutActivity about = TestSupport.open(AboutActivity.class, null);
        assertEquals("有新版本1.2点击更新", TestSupport.text(about, R.id.tv_niname));
        TestSupport.click(about, R.id.rl_update);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer is dismissed, then the tip's onConfirm must show a new dialog, not reuse this
        // one.
        offer.dismiss();
        // the tip's confirm brings the offer back
        about.onConfirm();
        assertNotSame(offer, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
