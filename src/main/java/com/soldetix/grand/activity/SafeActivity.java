/*
 * Hosts a MsgFragment, created with this class's TAG, in content_view and reacts to its picks.
 * Items 1 and 2 open the screens behind startActivityAt codes 21 and 22. Item 0 shows a tip dialog
 * built from promot_phone and promot_to_chat, and its listener can open a QQ contact. The back
 * arrow calls onBackPressed, so normal back handling runs.
 */
package com.soldetix.grand.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.app.era.R;
import com.soldetix.grand.fragment.MsgFragment;
import com.soldetix.grand.fragment.TipDialogFragment;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.ui.DialogListener;

public class SafeActivity extends ExActivity implements View.OnClickListener,
        MsgFragment.OnMsgClickListener, TipDialogFragment.OnTipConfirmListener {

    private MsgFragment contentFragment = null;
    private FragmentManager fragmentManager;

    public static final String TAG = SafeActivity.class.getSimpleName();

    private void initFragment() {
        // An existing fragment is reused; a second call only re-attaches the listener and replaces
        // the container again.
        if (contentFragment == null) {
            contentFragment = MsgFragment.newInstance(TAG);
        }
        contentFragment.setListener(this);
        fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment the container held before adding this one.
        fragmentManager.beginTransaction().replace(R.id.content_view, contentFragment).commit();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onTabSelected(int item, int useFor) {
        // Picks with any other useFor value are ignored.
        if (useFor == 1) {
            if (item == 1)
                CommonHelper.INSTANCE.startActivityAt(21, null);
            if (item == 0)
                CommonHelper.INSTANCE.showTipDialog(this, getString(R.string.promot_phone), getString(R.string.promot_to_chat),
                        R.string.cancel, R.string.connect_chat, dialogListener);
            if (item == 2)
                CommonHelper.INSTANCE.startActivityAt(22, null);
        }
    }

    /**
     * Both callbacks dismiss the dialog, but only onDismiss calls contactQQ first.
     */
    DialogListener dialogListener = new DialogListener() {
        @Override
        public void onShow(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDismiss(Dialog dialog) {
            CommonHelper.INSTANCE.contactQQ(SafeActivity.this);
            dialog.dismiss();
        }
    };

    /**
     * TipDialogFragment's confirm path also calls contactQQ.
     */
    @Override
    public void onConfirm() {
        CommonHelper.INSTANCE.contactQQ(SafeActivity.this);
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
        initFragment();
    }

}
