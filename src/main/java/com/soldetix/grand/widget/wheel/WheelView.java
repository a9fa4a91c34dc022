/*
 * A ListView used as a picker: an AbstractWheelTextAdapter supplies the rows, and the row at
 * currentItem gets the foreground resource as its background. Item clicks go through
 * setCurrentItem, which ignores invalid or unchanged indexes and then tells the change listeners.
 * When scrolling stops, scroll listeners get the index of the middle visible row. setViewAdapter
 * must run before anything can be picked, and it resets the pick to 0 without telling listeners.
 */
package com.soldetix.grand.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: a list showing a few items, with the current one marked. Tapping an item or
 * letting the list come to rest picks one; change listeners hear of every new pick.
 */
public class WheelView extends ListView {
    private final List<OnWheelChangeListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Only used to find the middle row when scrolling stops; it does not size the list.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Background resource for the current row; it stays 0, which means no background, until
     * setWheelForeground is called.
     */
    private int foreground;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Skipped when there is no adapter or no items, so no listener is ever given an
                // index into an empty list.
                if (state == SCROLL_STATE_IDLE && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
                    // Example: first visible row 3 with visibleItems 5 gives 3 + 2 = 5, capped at
                    // the last index. The snap only reports this index and does not change
                    // currentItem.
                    int middle = Math.min(getFirstVisiblePosition() + visibleItems / 2, viewAdapter.getItemsCount() - 1);
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onWheelSnap(WheelView.this, middle);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        // Only stored; a row picks it up the next time it is bound.
        foreground = resource;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Resets the pick without notifying change listeners.
        currentItem = 0;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the field on every call, so the list follows whatever adapter is currently
                // set.
                return viewAdapter.getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = viewAdapter.getItemView(position, convertView, parent);
                // Rows that are not current get 0, which clears a highlight left on a recycled
                // view.
                view.setBackgroundResource(position == currentItem ? foreground : 0);
                return view;
            }
        });
    }

    public void setCurrentItem(int index) {
        // Rejects calls with no adapter, an index outside 0 to count - 1, or the index already
        // picked, so listeners hear only real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        // Iterates a copy, so a listener can add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangeListener l : new ArrayList<>(changingListeners)) {
            l.onWheelChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
