/*
 * Shows the trading rules as an expandable list. Each string in the rule_content array becomes its
 * own group holding that one string, and RuleExpandableAdapter renders the groups. ButterKnife
 * binds the title and list views and routes the back arrow to onClick.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.era.R;
import com.soldetix.grand.adapter.RuleExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends ExActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.expand_listview)
    ExpandableListView expand_listview;

    private List<List<String>> groups = new ArrayList<>();

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_rule);
        // Must come after setContentView so the bound views exist; the title can only be set after
        // binding.
        ButterKnife.bind(this);
        tv_title.setText("交易品种基本规则");

        String[] ruleSub = getResources().getStringArray(R.array.rule_content);
        // Example: a three-string array yields three groups of one item each.
        for (int i = 0; i < ruleSub.length; i++) {
            List<String> child = new ArrayList<>();
            child.add(ruleSub[i]);
            groups.add(child);
        }
        RuleExpandableAdapter adapter = new RuleExpandableAdapter(this, groups);
        expand_listview.setAdapter(adapter);

    }
}
