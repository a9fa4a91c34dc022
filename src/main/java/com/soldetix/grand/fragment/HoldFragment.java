/*
 * Hosts the holdings screen as two tabs over a NoScrollViewPager: the live holdings list and the
 * order history. onCreateView binds the views and registers with the default EventBus, which
 * onDestroyView undoes, and onViewCreated builds the pages through initData before wiring the tab
 * layout to the pager. Choosing the second tab refreshes the history, showing or hiding the
 * fragment resumes or pauses the holdings list, and a refresh_hold_list event reloads that list.
 */
package com.soldetix.grand.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.w2088636909.era.R;
import com.soldetix.grand.adapter.TabPagerAdapter;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HoldFragment extends Fragment implements OnTabSelectListener {
    private static final String TAG = HoldFragment.class.getSimpleName();
    private AppPrefs appPrefs;
    @BindView(R.id.tablayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    /**
     * Parallel to titles: the title at index i labels the page at index i, and both go to
     * TabPagerAdapter together.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private HoldHistoryFragment historyFragment;
    private HoldListFragment listFragment;

    public static HoldFragment newInstance() {
        HoldFragment fragment = new HoldFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates new child instances on each call, and onViewCreated calls it for every view, so a
     * recreated view gets fresh pages. The order sets the tab indexes: 0 is the holdings list and
     * 1 the history, which onTabSelect relies on.
     */
    private void initData() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        listFragment = HoldListFragment.newInstance();
        historyFragment = HoldHistoryFragment.newInstance();
        titles.add("持仓");
        titles.add("历史");
        fragments.add(listFragment);
        fragments.add(historyFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hold, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        mTabLayout.setViewPager(viewpager);
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops or restarts the polling of the holdings list
        if (hidden) {
            listFragment.onPause();
        } else {
            listFragment.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelect(int position) {
        // Index 1 is historyFragment, by the order initData adds pages, so selecting it asks the
        // history to reload from page 1.
        if (position == 1) {
            if (historyFragment != null) {
                historyFragment.onRefresh();
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        appPrefs = new AppPrefs(getActivity());
    }

    /**
     * The boolean payload is not read; any post with this tag reloads the holdings once
     * listFragment exists.
     */
    @Subscriber(tag = "refresh_hold_list")
    public void onRefreshHoldList(boolean isNeedRefresh) {
        if (listFragment != null) {
            listFragment.refreshData();
        }
    }
}
