/*
 * Shows one of two paged lists, chosen by the launching intent's "tag" extra: "office_msg" loads
 * notices into a NoticeAdapter, "sys_msg" loads system messages into a MessageAdapter, and any
 * other tag sets no adapter and starts no load. A delayed Handler message starts the first load,
 * and after that MyRecyclerView drives onRefresh and onLoadMore. Every load runs an AsyncTask
 * loader on the thread pool that fetches 14 items off the main thread. Back on the main thread the
 * loader stops the spinner, merges the page into the backing list, and switches between the list
 * and the tip text. The paging fields lastPage and totalPages are written by the loaders and read
 * by onLoadMore.
 */
package com.soldetix.grand.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.app.era.R;
import com.soldetix.grand.adapter.MessageAdapter;
import com.soldetix.grand.adapter.NoticeAdapter;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Category;
import com.soldetix.grand.model.Group;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeListActivity extends ExActivity implements MyRecyclerView.OnRefreshAndLoadListener {

    private MyRecyclerView recyclerView;
    private TextView titleView, tipView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These are static, so they belong to the class rather than to one screen. lastPage is the
     * page reached by the latest successful load and is the base that the next load-more
     * increments; totalPages is the page count the server last reported.
     */
    private static int lastPage = 1, totalPages = 1;
    /**
     * Stays true until the first loader finishes, so pull-to-refresh and load-more are ignored
     * while the delayed first load is pending or running; with an unknown tag no loader ever runs
     * and this never clears.
     */
    private boolean initialLoad = true;

    private NoticeAdapter officeAdapter;
    /**
     * Backing list shared with officeAdapter: mode 1 clears it before adding, mode 2 appends, and
     * the click handler indexes it by adapter position.
     */
    private List<Category> officeMessages = new ArrayList<Category>();
    private MessageAdapter sysAdapter;
    /**
     * Backing list for sysAdapter, kept the same way as officeMessages.
     */
    private List<Group.GroupMember> sysMessages = new ArrayList<Group.GroupMember>();

    /**
     * readIntentTag overwrites this default; the default matches neither tag, so without a
     * recognised extra nothing is shown or loaded.
     */
    private String msgType = "where are u from";
    /**
     * Created lazily by whichever loader runs first, then reused by every later loader.
     */
    private ApiService apiService;

    /**
     * Messages 1 and 2 start the first office or system load, always as mode 1 page 1, which
     * resets the list and fetches page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    new OfficeMessageLoader(NoticeListActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, 1);
                    break;
                case 2:
                    new SysMessageLoader(NoticeListActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, 1);
                    break;
            }
        }
    };

    private void readIntentTag() {
        // getString returns null when the key is absent; the constant-first equals calls in
        // initViews then treat it as an unknown tag without throwing.
        Bundle args = getIntent().getExtras();
        if (args != null)
            msgType = args.getString("tag");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(R.string.loading_data);
        titleView.setText(R.string.bulletin);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.cb, R.color.k1, R.color.red, R.color.green);
        // The spinner travels from 50 pixels above the top to 50dp below it; the dp value is
        // converted to pixels for the current screen density.
        refreshLayout.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        // Turned on here and turned off only in a loader's onPostExecute.
        refreshLayout.setRefreshing(true);

        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Hands the refresh layout to the list so that pulling and reaching the end arrive here as
        // onRefresh and onLoadMore.
        recyclerView.setOnRefreshAndLoadListener(refreshLayout, this);
        if ("office_msg".equals(msgType)) {
            officeAdapter = new NoticeAdapter(NoticeListActivity.this, officeMessages);
            recyclerView.setAdapter(officeAdapter);
            // The first load starts 1.5 seconds later through handler message 1.
            handler.sendEmptyMessageDelayed(1, 1500);
            officeAdapter.setOnItemClickListener(new NoticeAdapter.OnNoticeClickListener() {
                @Override
                public void onItemClick(View view, int post) {
                    // post is an adapter position and indexes officeMessages directly; this works
                    // because the adapter was built on this same list.
                    Category category = officeMessages.get(post);
                    Bundle args = new Bundle();
                    args.putString("web_url", category.getLink());
                    args.putString("title", category.getTitle());
                    // Passes the notice's link and title as web_url and title to the screen opened
                    // by startActivityAt code 27.
                    CommonHelper.INSTANCE.startActivityAt(27, args);
                }
            });
        } else if ("sys_msg".equals(msgType)) {
            titleView.setText(R.string.msgsys);
            sysAdapter = new MessageAdapter(NoticeListActivity.this, sysMessages);
            recyclerView.setAdapter(sysAdapter);
            handler.sendEmptyMessageDelayed(2, 1500);
            sysAdapter.setOnItemClickListener(new MessageAdapter.OnMessageClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle args = new Bundle();
                    // The whole GroupMember goes in as a Serializable under inbox, the key
                    // NoticeLtailActivity reads.
                    args.putSerializable("inbox", sysMessages.get(position));
                    CommonHelper.INSTANCE.startActivityAt(26, args);
                }
            });
        }
    }

    /**
     * Loads notices for one request per instance. The params are (mode, page), and the main-thread
     * callbacks read both back from fields.
     */
    @SuppressWarnings("unchecked")
    private class OfficeMessageLoader extends BaseLoadTask {

        private int mode, page;

        public OfficeMessageLoader(Context context) {
            super(context, R.string.loading, R.string.load_fail1, false);
        }

        @Override
        public Category doInBackground(Object... params) {
            this.mode = (int) params[0];
            // Example: onLoadMore passes (2, lastPage); with lastPage 3 the branch below raises
            // page to 4.
            this.page = (int) params[1];
            Category topic = null;
            // mode 1 reloads from the first page, otherwise the next page is fetched
            if (mode == 1) {
                this.page = 1;
            } else {
                this.page++;
            }
            // The field is shared with SysMessageLoader and may be created here, on the background
            // thread.
            if (apiService == null)
                apiService = new ApiService2();
            try {
                // Asks for 14 items per page. On a JSON or API exception the error is only printed
                // and null is returned, which showResult treats as a failed load.
                topic = apiService.loadNotices(page, 14, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return topic;
        }


        @Override
        public void onPostExecute(Object obj) {
            // The spinner and a load-more end whatever the outcome.
            refreshLayout.setRefreshing(false);
            // Only a load-more puts the list into its loading-more state, so only mode 2 ends it.
            if (mode == 2) {
                recyclerView.loadMoreComplete();
            }
            super.onPostExecute(obj);
            // Cleared after the first completion, whether it succeeded or not, which enables
            // onRefresh and onLoadMore.
            initialLoad = false;
        }

        @Override
        public void onSuccess(Object father) {
            showResult((Category) father);
        }

        public void showResult(Category result) {
            // There are three outcomes. Null or status -1 shows the generic load_fail toast, a
            // status other than 1 shows the server's message, and status 1 with children updates
            // the list; status 1 with null children changes nothing.
            if (result != null && result.status != -1) {
                if (result.getStatus() == 1) {
                    if (result.getChildren() != null) {
                        totalPages = result.getPages();
                        // lastPage moves only on success, so a failed load-more asks for the same
                        // page next time.
                        lastPage = page;
                        if (mode == 1) {
                            officeMessages.clear();
                        } else if (mode == 2) {
                            // The page is still appended; this only marks the end. Example: with
                            // totalPages 3 and lastPage 3, the next load-more requests page 4, and
                            // since 4 > 3 showNoMoreData is called.
                            if (page > totalPages) recyclerView.showNoMoreData();
                        }
                        officeMessages.addAll(result.getChildren());
                        officeAdapter.notifyDataSetChanged();
                        // The check runs on the whole merged list, so an empty load-more page
                        // never hides rows already shown.
                        if (officeMessages.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setText(R.string.no_record);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tipView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(result.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            }
        }
    }

    /**
     * Same flow as OfficeMessageLoader, but it fetches system messages with loadMessages, fills
     * sysMessages and shows no_message when the list is empty.
     */
    @SuppressWarnings("unchecked")
    private class SysMessageLoader extends BaseLoadTask {

        private int mode, page;

        public SysMessageLoader(Context context) {
            super(context, false, true);
        }

        @Override
        public Group doInBackground(Object... params) {
            this.mode = (int) params[0];
            this.page = (int) params[1];
            Group group = null;
            if (mode == 1) {
                this.page = 1;
            } else {
                this.page++;
            }
            if (apiService == null)
                apiService = new ApiService2();
            try {
                // Also 14 per page, without the extra argument the notice call takes; exceptions
                // are printed and null is returned.
                group = apiService.loadMessages(page, 14);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        public void onPostExecute(Object obj) {
            // The spinner and a load-more end whatever the outcome.
            refreshLayout.setRefreshing(false);
            if (mode == 2) {
                recyclerView.loadMoreComplete();
            }
            super.onPostExecute(obj);
            initialLoad = false;
        }

        @Override
        public void onSuccess(Object father) {
            showResult((Group) father);
        }

        public void showResult(Group result) {
            if (result != null && result.status != -1) {
                if (result.getStatus() == 1) {
                    if (result.getMessages() != null) {
                        totalPages = result.getPages();
                        // Writes the same static paging fields as the notice loader.
                        lastPage = page;
                        if (mode == 1) {
                            sysMessages.clear();
                        } else if (mode == 2) {
                            if (page > totalPages) recyclerView.showNoMoreData();
                        }
                        sysMessages.addAll(result.getMessages());
                        sysAdapter.notifyDataSetChanged();
                        if (sysMessages.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setText(R.string.no_message);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tipView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(result.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            }
        }
    }

    /**
     * Requests the page after lastPage in mode 2. Only the loader for the current tag runs, and
     * only once the first load has finished.
     */
    @Override
    public void onLoadMore() {
        if (!initialLoad) {
            if ("office_msg".equals(msgType))
                new OfficeMessageLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, lastPage);
            else if ("sys_msg".equals(msgType)) {
                new SysMessageLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, lastPage);
            }
        }
    }

    /**
     * Reloads from page 1 in mode 1, which clears the list before new rows are added.
     */
    @Override
    public void onRefresh() {
        if (!initialLoad) {
            if ("office_msg".equals(msgType))
                new OfficeMessageLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, 1);
            else if ("sys_msg".equals(msgType)) {
                new SysMessageLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        // readIntentTag must run before initViews, because initViews branches on msgType.
        readIntentTag();
        initViews();
    }
}
