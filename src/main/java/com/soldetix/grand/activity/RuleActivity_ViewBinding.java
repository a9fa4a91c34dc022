/*
 * Wires RuleActivity's ButterKnife fields and its back-arrow click, and unbind undoes that wiring.
 */
package com.soldetix.grand.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.era.R;

public class RuleActivity_ViewBinding implements Unbinder {
    private RuleActivity target;

    private View backView;

    public RuleActivity_ViewBinding(final RuleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type;
        // the description string names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.expand_listview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'expand_listview'", ExpandableListView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RuleActivity target = this.target;
        // target is cleared before anything else, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.expand_listview = null;

        // Removing the listener stops the view from holding a reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
