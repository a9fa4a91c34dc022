/*
 * Shows a MsgFragment in content_view and turns its tab selections into launches of screen 25. Tab
 * 1 uses the tag office_msg and tab 2 uses sys_msg. The back icon goes through onBackPressed.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.w2088636909.era.R;
import com.soldetix.grand.fragment.MsgFragment;
import com.soldetix.grand.parse.CommonHelper;

public class MsgActivity extends ExActivity implements View.OnClickListener,
        MsgFragment.OnMsgClickListener {
    private FragmentManager fragmentManager;
    private MsgFragment messageFragment = null;

    /**
     * replace drops any fragment already in content_view, and the listener is attached before the
     * transaction is committed.
     */
    private void initMessageFragment() {
        if (messageFragment == null) {
            messageFragment = MsgFragment.newInstance("msg");
        }
        messageFragment.setListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_view, messageFragment).commit();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onTabSelected(int tab, int count) {
        switch (tab) {
            case 1:// 业务提示
                Bundle bundle = new Bundle();
                bundle.putString("tag", "office_msg");
                CommonHelper.INSTANCE.startActivityAt(25, bundle);
                break;
            case 2:// 系统通知
                bundle = new Bundle();
                bundle.putString("tag", "sys_msg");
                CommonHelper.INSTANCE.startActivityAt(25, bundle);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initViews();
        initMessageFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
