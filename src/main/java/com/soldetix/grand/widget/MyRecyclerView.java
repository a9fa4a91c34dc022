/*
 * Sends both the pull of a SwipeRefreshLayout and paging to one listener. The loading flag gates
 * onLoadMore: it is set before the call, and only loadMoreComplete clears it. The caller therefore
 * has to call loadMoreComplete after each page. showNoMoreData blocks further loads until
 * loadMoreComplete is called.
 */
package com.soldetix.grand.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that refreshes on a pull of its SwipeRefreshLayout and asks for the next page
 * when its last row shows, once until loadMoreComplete.
 */
public class MyRecyclerView extends RecyclerView {
    private boolean loading;

    public interface OnRefreshAndLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshAndLoadListener(SwipeRefreshLayout refreshLayout, final OnRefreshAndLoadListener listener) {
        // The listener is called without a null check, so it must not be null.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        // Each call adds another scroll listener, so calling this twice makes both fire.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass of it. Any other layout
                // manager throws ClassCastException on the first scroll.
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                // dy > 0 means the list is scrolling down. With 20 items, a last visible position
                // of 19 triggers a load.
                if (!loading && dy > 0 && getAdapter() != null
                        && manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /** The last page is in: no more loads until loadMoreComplete. */
    public void showNoMoreData() {
        loading = true;
    }
}
