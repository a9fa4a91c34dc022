/*
 * Shows one fragment of a fixed list in a container by hiding all the others. The constructor adds
 * every fragment to the container at once, so the list must be complete before construction. After
 * that, setFragments only changes which fragment is visible. The fragments stay added, so they
 * keep their views and state between switches.
 */
package com.flyco.tablayout.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 简单Fragment切换
 */
public class FragmentChangeManager {

    private FragmentManager fragmentManager;
    // container view id the fragments are added to
    private int containerViewId;
    // index of the fragment currently shown
    private int currentTab;
    private ArrayList<Fragment> fragments;


    public FragmentChangeManager(FragmentManager fragmentManager, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
        this.fragments = fragments;
        initFragments();
    }

    // adds every fragment hidden, then shows the first one
    private void initFragments() {
        for (Fragment fragment : fragments) {
            // Each fragment gets its own transaction. Adding it already hidden keeps everything
            // out of sight until setFragments(0) shows the first one.
            fragmentManager.beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
        }
        setFragments(0);
    }

    /**
     * A position outside the list hides every fragment. Each fragment gets its own show or hide
     * transaction.
     */
    public void setFragments(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = position;
    }
}
