/*
 * Runs the personal settings screen. Two rows open the registration and privacy agreements in
 * WebActivity, back finishes, and two buttons ask for confirmation before logging out or deleting
 * the account. The confirm listeners get this activity. The main-thread handler handles code 12 by
 * closing the progress dialog, resetting kv keys and the AppConfig login fields, and going back to
 * SplashActivity. logoutDialog is created in onCreate, so code 12 must not arrive before onCreate
 * has run.
 */
package com.welritec.yuanyi.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welritec.yuanyi.R;

import app.core.AppConfig;
import app.listeners.AccountDeleteDialogListener;
import app.listeners.SettingNoOpDialogListener;
import app.listeners.LogoutConfirmListener;

public class SettingActivity extends BaseActivity {
    /**
     * Progress dialog built in onCreate that touches outside cannot cancel. The handler dismisses
     * it only if it is still showing.
     */
    public Dialog logoutDialog;

    /**
     * Message code for a finished account removal. Because it is private, code outside this class
     * cannot refer to it by name.
     */
    private static final int userLogoutCode = 12;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case userLogoutCode:
                    if (logoutDialog.isShowing()) {
                        logoutDialog.dismiss();
                    }
                    // Both the stored kv keys and the in-memory AppConfig login state are reset
                    // before SplashActivity starts.
                    AppConfig.kv.putBoolean("bool", false);
                    AppConfig.kv.putString("string", "");
                    AppConfig.loggedIn = false;
                    AppConfig.userPhone = "";
                    Toast.makeText(SettingActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so backing out of the
                    // splash does not return here.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);

        ImageView back = findViewById(R.id.image_back);
        TextView title = findViewById(R.id.title);
        LinearLayout registerAgreement = findViewById(R.id.setting_agreement);
        LinearLayout privacyAgreement = findViewById(R.id.setting_privacy);
        LinearLayout userLogout = findViewById(R.id.linear_logout);
        Button btnConfirmLogout = findViewById(R.id.btn_confirm_logout);

        title.setText("个人设置");
        // Built once and reused. The transparent window background leaves only the loading
        // layout's own drawing visible.
        logoutDialog = new Dialog(this, R.style.loadding);
        logoutDialog.setContentView(R.layout.layout_loading);
        logoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvLoad = logoutDialog.findViewById(R.id.tv_load_dialog);
        // The text is set on the dialog's own TextView, so it can only be looked up after
        // setContentView.
        tvLoad.setText("注销中 请等待!");
        logoutDialog.setCanceledOnTouchOutside(false);

        // The logout button is shown only for a logged-in user. Otherwise it keeps the visibility
        // given in the layout.
        if (AppConfig.loggedIn) btnConfirmLogout.setVisibility(View.VISIBLE);

        btnConfirmLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button hands off to LogoutConfirmListener with this activity. The
                // negative button gets its own listener class, not null.
                new AlertDialog.Builder(SettingActivity.this)
                    .setIcon(R.drawable.ic_launcher_round)//设置标题的图片
                    .setTitle(" 温馨提示")
                    .setMessage("您确定退出登录状态吗?")//设置对话框的内容
                    //设置对话框的按钮
                    .setPositiveButton("确定", new LogoutConfirmListener(SettingActivity.this))
                    .setNegativeButton("关闭", new SettingNoOpDialogListener(SettingActivity.this))
                    .show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same intent and extras as the agreement row on the service screen: the registration link
        // and its title.
        registerAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.agreementUrl);
                bundle.putString("name", "注册协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.privacyUrl);
                bundle.putString("name", "隐私协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        userLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast instead of the dialog, so
                // AccountDeleteDialogListener is reached only while AppConfig.loggedIn is set.
                if (!AppConfig.loggedIn) {
                    Toast.makeText(SettingActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(SettingActivity.this)
                        .setIcon(R.drawable.ic_launcher_round)//设置标题的图片
                        .setTitle(" 温馨提示")
                        .setMessage("您确定注销用户吗?")//设置对话框的内容
                        //设置对话框的按钮
                        .setPositiveButton("确定", new AccountDeleteDialogListener(SettingActivity.this))
                        .setNegativeButton("关闭", new SettingNoOpDialogListener(SettingActivity.this))
                        .show();
                }
            }
        });

    }

}
