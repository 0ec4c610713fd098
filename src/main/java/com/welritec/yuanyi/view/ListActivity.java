package com.welritec.yuanyi.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.R;

import com.google.gson.Gson;

import app.listeners.ListBackClickListener;
import app.listeners.ListRefreshListener;
import app.loan.ProductListAdapter;

public class ListActivity extends BaseActivity
{
    {
        new Gson();
    }

    public Activity activity;


    /**
     * Hides BaseActivity's field of the same name; assigning this one leaves the base field
     * untouched.
     */
    public ImageView backButton2;
    public TextView titleView2;
    public RecyclerView recyclerView;
    public ProductListAdapter adapter;

    /**
     * handleMessage only calls super, so posted Runnables still run but plain sent messages have
     * no effect.
     */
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
        // Precondition: the launching intent must carry extras, or bundle is null and getString
        // throws. A missing "name" gives a null title.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("name");
        bundle.getString("key");
        backButton2 = findViewById(R.id.back_button);
        titleView2 = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.product_list_rv);

        titleView2.setText(title);

        adapter = new ProductListAdapter(activity, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setAdapter(adapter);
        backButton2.setOnClickListener(new ListBackClickListener(this));
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this, refreshLayout));
    }
}
