/*
 * Shows the service-agreement screen. One row opens WebActivity with AppConfig.agreementUrl,
 * another opens it with AppConfig.privacyUrl, and a back button finishes the activity. All three
 * clicks go through the single onClick, which picks the action by view id.
 */
package com.welritec.yuanyi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welritec.yuanyi.R;

import app.core.AppConfig;

public class ServerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        TextView title = findViewById(R.id.title);
        title.setText("服务协议");

        View registerAgreement = findViewById(R.id.linear_agreement);
        registerAgreement.setOnClickListener(this);

        View privacyAgreement = findViewById(R.id.linear_privacy);
        privacyAgreement.setOnClickListener(this);

        View back = findViewById(R.id.image_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built before the switch, but only the two agreement cases fill
        // and start them. The back case and any other id leave them unused.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.linear_agreement:
                // Both agreement cases pass a "url" and a "name" extra. They differ only in the
                // AppConfig link and the title text.
                intent.setClass(this, WebActivity.class);
                bundle.putString("url", AppConfig.agreementUrl);
                bundle.putString("name", "注册协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.linear_privacy:
                intent.setClass(this, WebActivity.class);
                bundle.putString("url", AppConfig.privacyUrl);
                bundle.putString("name", "隐私协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
