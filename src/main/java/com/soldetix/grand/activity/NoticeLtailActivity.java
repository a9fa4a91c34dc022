/*
 * Shows the title, content and creation time of one system message, passed as a Serializable
 * Group.GroupMember under the inbox extra; the back arrow finishes the screen.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.era.R;
import com.soldetix.grand.model.Group;

public class NoticeLtailActivity extends ExActivity {

    private Group.GroupMember message = null;
    private TextView titleView, dateView, contentView;

    private void readIntentMessage() {
        Bundle args = getIntent().getExtras();
        // Without extras, or without the key, message stays null and the three text views keep
        // their layout text.
        if (args != null)
            message = (Group.GroupMember) args.getSerializable("inbox");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        titleView = (TextView) findViewById(R.id.tv_title1);
        contentView = (TextView) findViewById(R.id.tv_content);
        dateView = (TextView) findViewById(R.id.tv_date);
        if (message != null) {
            titleView.setText(message.getTitle());
            contentView.setText(message.getContent());
            dateView.setText(message.getCreatedAt());
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_ltail);
        // The message has to be read before initViews fills the views from it.
        readIntentMessage();
        initViews();
    }
}
