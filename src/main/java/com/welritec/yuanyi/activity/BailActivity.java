/*
 * Sets up the close button and adds BailFragment into bail_container only when the activity is
 * first created.
 */
package com.welritec.yuanyi.activity;

import android.os.Bundle;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.view.BailFragment;
import com.welritec.yuanyi.view.BaseActivity;

import app.audit.BailCloseClickListener;

/**
 * Hosts BailFragment (我的账单) under a close button.
 */
public class BailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bail);
        findViewById(R.id.bail_close).setOnClickListener(new BailCloseClickListener(this));
        // After a restore, the fragment manager brings back the fragment it already had. Adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bail_container, new BailFragment()).commit();
        }
    }
}
