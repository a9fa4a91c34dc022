package com.flyco.tablayout.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 简单Fragment切换
 */
public class a_2 {

    private FragmentManager a;
    // container view id the fragments are added to
    private int b;
    // index of the fragment currently shown
    private int d;
    private ArrayList<Fragment> c;


    public a_2(FragmentManager activity, int containerId, ArrayList<Fragment> fragments) {
        this.a = activity;
        this.b = containerId;
        this.c = fragments;
        a();
    }

    // adds every fragment hidden, then shows the first one
    private void a() {
        for (Fragment fragment : c) {
            a.beginTransaction().add(b, fragment).hide(fragment).commit();
        }
        a(0);
    }

    public void a(int position) {
        for (int i = 0; i < c.size(); i++) {
            FragmentTransaction ft = a.beginTransaction();
            Fragment fragment = c.get(i);
            if (i == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        d = position;
    }
}
