/*
 * Shows the app's three main tabs, HomeFragment, SecondFragment and MineFragment, in a ViewPager
 * tied to a bottom navigation bar. MainNavItemSelectedListener and MainPageChangeListener both
 * receive this activity so they can keep the bar and the pager in step. onCreate also lays the
 * content under a transparent status bar, then pads and tints it unless the primary colour is
 * white. When the user is not logged in and phoneStatePermission equals 1, it initialises and
 * registers OneLoginHelper for one-tap login.
 */
package com.welritec.yuanyi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.geetest.onelogin.OneLoginHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welritec.yuanyi.R;

import androidx.fragment.app.FragmentManager;

import app.core.AppConfig;
import app.core.CommonUtils;
import app.dialogs.StatusBarUtils;
import app.listeners.MainNavItemSelectedListener;
import app.listeners.MainPageChangeListener;
import app.listeners.MainPagerAdapter;

public class MainActivity extends BaseActivity {
    /**
     * Holds the same object as this, used below for window access.
     */
    public Activity activity;
    public FragmentManager fragmentManager;
    public BottomNavigationView bottomNav;
    public ViewPager viewPager;
    public String tag = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // 底部导航栏
        bottomNav = findViewById(R.id.bottom_nav);
        // 中间导航栏
        viewPager = findViewById(R.id.page_vp);
        // 设置对应的事件监听
        bottomNav.setOnNavigationItemSelectedListener(new MainNavItemSelectedListener(this));
        // The order of the adds sets the page positions 0, 1 and 2.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(fragmentManager);
        pagerAdapter.fragments.add(new HomeFragment());
        pagerAdapter.fragments.add(new SecondFragment());
        pagerAdapter.fragments.add(new MineFragment());
        viewPager.setAdapter(pagerAdapter);
        // 设置缓存三个页面
        viewPager.setOffscreenPageLimit(3);
        // 设置滑动对应事件
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        // 状态栏颜色具体设置
        int statusBarColor = getResources().getColor(R.color.colorPrimary);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Clearing the translucent flag and drawing the bar background is needed for
        // setStatusBarColor to apply; the layout flags let content extend under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // With a white primary colour the content keeps no top padding and the bar stays
        // transparent over it.
        if (statusBarColor != Color.WHITE) {
            // 内容下移一个状态栏高度，再设置状态栏颜色
            activity.getWindow().getDecorView().findViewById(android.R.id.content)
                    .setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        // 一键登录初始化
        if (!AppConfig.loggedInCache && !AppConfig.loggedIn && AppConfig.phoneStatePermission == 1.0F) {
            // Runs only when neither login flag is set and phoneStatePermission equals 1.0F; init
            // comes before register, which gets the app id and 5000.
            OneLoginHelper.with().setLogEnable(true).init(this, "YOUR_ONELOGIN_APP_ID").register("YOUR_ONELOGIN_APP_ID", 5000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the call, then leaves result handling to the superclass.
        CommonUtils.logDebug(tag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.logDebug(tag, "onResume");
    }
}
