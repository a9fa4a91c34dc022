/*
 * Checks the message, notice, web and rule screens under Robolectric against the StandInServer
 * held by the rule, with a user logged in before each test. Lists are read through their
 * RecyclerView holders. Because loads finish later, every read waits in TestSupport.settle on a
 * condition before asserting. Failed loads are forced by stopping the server, and web screens are
 * checked through the shadow WebView's last loaded URL and its client.
 */
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soldetix.grand.activity.NoticeListActivity;
import com.soldetix.grand.activity.NoticeLtailActivity;
import com.soldetix.grand.activity.RuleActivity;
import com.soldetix.grand.activity.ShowActivityWeb;
import com.soldetix.grand.activity.WebActivity;
import com.w2088636909.era.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, notices, web pages and the trading rules. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();
    /**
     * This is the same server object the rule owns, so stopping it here makes every request from
     * the screens fail.
     */
    private final StandInServer server = standIn.server;

    @Before
    public void setUp() throws Exception {
        // The list screens load per user, so each test starts logged in with this phone.
        standIn.loggedIn("13500000001");
    }

    /**
     * Returns 0 while the adapter is still null, so conditions can be checked before the list is
     * wired up without throwing.
     */
    private static int rowsWith(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void noticesPageInAndOneOpens() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("tag", "office_msg");
        final NoticeListActivity notices = TestSupport.open(NoticeListActivity.class, extras);
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerview);
        // the first page holds 14 of the stand-in's 20 notices, plus the footer row
        TestSupport.settle(() -> rowsWith(list) == 15);
        // Scrolling far past the end brings the footer into view, which asks for the next page.
        // The server's 20 notices plus the footer make the 21 rows awaited next.
        list.scrollBy(0, 100000);
        TestSupport.settle(() -> rowsWith(list) == 21);

        // scrollToPosition only asks for a position. The holder appears after the next layout,
        // which is why the next line waits for it.
        list.scrollToPosition(0);
        TestSupport.settle(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("系统公告1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Clicking a notice opens it in WebActivity at that notice's own URL, so notice 1 gives
        // notices/1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity page = TestSupport.next(notices);
        assertTrue(page instanceof WebActivity);
        assertEquals("http://www.api.example/notices/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void systemMessageShows() throws Throwable {
        Bundle extras = new Bundle();
        extras.putString("tag", "sys_msg");
        final NoticeListActivity messages = TestSupport.open(NoticeListActivity.class, extras);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerview);
        // Both the holder and its title view are awaited, because the row can be laid out before
        // its content is bound.
        TestSupport.settle(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        assertEquals("欢迎使用期货交易", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // A system message opens NoticeLtailActivity rather than a web page, and that screen shows
        // the title and content as separate fields.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = TestSupport.next(messages);
        assertTrue(detail instanceof NoticeLtailActivity);
        assertEquals("欢迎", TestSupport.text(detail, R.id.tv_title1));
        assertEquals("欢迎使用期货交易", TestSupport.text(detail, R.id.tv_content));
    }

    @Test
    public void failedLoadsStopTheSpinner() throws Throwable {
        // The server is stopped before either screen opens, so the first load of each tag fails.
        server.stop();
        for (String tag : new String[]{"office_msg", "sys_msg"}) {
            Bundle extras = new Bundle();
            extras.putString("tag", tag);
            NoticeListActivity list = TestSupport.open(NoticeListActivity.class, extras);
            final SwipeRefreshLayout spinner = (SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_widget);
            // Each tag's screen must turn its refresh spinner off when the load fails. Otherwise
            // this wait never ends.
            TestSupport.settle(() -> !spinner.isRefreshing());
        }
    }

    @Test
    public void webScreenLoadsItsPage() throws Exception {
        Bundle extras = new Bundle();
        // ShowActivityWeb takes its page from the urlParam extra, while WebActivity below uses
        // web_url.
        extras.putString("urlParam", "http://www.api.example/activity");
        Activity web = TestSupport.open(ShowActivityWeb.class, extras);
        assertEquals("http://www.api.example/activity", shadowOf((WebView) web.findViewById(R.id.show)).getLastLoadedUrl());

        // on the app's web screen an image that fails leaves the page in view
        Bundle page = new Bundle();
        page.putString("web_url", "http://www.api.example/notices/1");
        Activity notice = TestSupport.open(WebActivity.class, page);
        WebView view = (WebView) notice.findViewById(R.id.webView);
        // Reports a failure for an image request that is not for the main frame, passing a null
        // error. The client must leave the page shown.
        shadowOf(view).getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://www.api.example/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, null);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void rulesExpand() throws Exception {
        RuleActivity rules = TestSupport.open(RuleActivity.class, null);
        ExpandableListView list = (ExpandableListView) rules.findViewById(R.id.expand_listview);
        // The rules list has eight groups, one per entry of the rule arrays.
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(2);
        // Passing a null convertView makes the adapter build a fresh child view. Its text must be
        // entry 2 of rule_content, so the group index picks the array index.
        TextView child = (TextView) list.getExpandableListAdapter().getChildView(2, 0, true, null, list).findViewById(R.id.tv_rule_name);
        assertEquals(rules.getResources().getStringArray(R.array.rule_content)[2], child.getText().toString());
    }
}
