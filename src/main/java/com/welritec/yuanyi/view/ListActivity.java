/*
 * Shows a titled product list with pull-to-refresh. The title comes from the "name" intent extra.
 * The back button and the refresh gesture are handled by ListBackClickListener and
 * ListRefreshListener, which both receive this activity.
 */
package com.welritec.yuanyi.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.R;

import app.listeners.ListBackClickListener;
import app.listeners.ListRefreshListener;
import app.loan.ProductListAdapter;

public class ListActivity extends BaseActivity
{
    public Activity activity;

    public RecyclerView recyclerView;
    public ProductListAdapter adapter;

    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_recommend_list_activity);
        activity = this;
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Requires the launching intent to carry an extras Bundle; its "name" string becomes the
        // title.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("name");
        // These assign the BaseActivity fields, so setTitleText and other base members see the
        // same views.
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.product_list_rv);

        titleView.setText(title);

        adapter = new ProductListAdapter(activity, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(new ListBackClickListener(this));
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this, refreshLayout));
    }
}
