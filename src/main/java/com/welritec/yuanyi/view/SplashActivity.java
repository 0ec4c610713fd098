/*
 * Decides where the app goes at launch. onCreate reads the channel meta-data, the stored token and
 * profile, calls showPrivacyDialog, and starts a profile fetch. showPrivacyDialog either moves
 * straight to checkPermissionAndLogin when a token exists or waits for the user to agree.
 * checkPermissionAndLogin sends a token holder to navigateNext and anyone else to a login screen
 * or one-login. navigateNext picks NoFaceMainActivity or MainActivity from the stored profile's
 * sync status, asking the server first for status 3. LoginEvent and a logged-in one-login result
 * re-enter navigateNext, and the permission result runs checkPermissionAndLogin again.
 */
package com.welritec.yuanyi.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.SubmissionBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.zview.CommonDialog;

import common.ui.AccountNavigator;

import com.google.gson.Gson;
import app.core.ResultCallback;
import app.core.ToggleCallback;
import app.core.SpUtils;
import app.core.CommonUtils;
import app.core.AppConfig;
import app.listeners.SplashLaunchTask;
import app.dialogs.ActionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.app.base.event.LoginEvent;

import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    /**
     * Channel string read from manifest meta-data in onCreate and copied into
     * AppConfig.loginChannel.
     */
    public String channel;
    /**
     * Token read once in onCreate. An empty value makes showPrivacyDialog show the dialog and
     * sends checkPermissionAndLogin down the login paths.
     */
    public String accessToken;
    public String tag = SplashActivity.class.getSimpleName();
    public CommonDialog privacyDialog;
    /**
     * Rewritten from the stored userinfo JSON in onCreate, in navigateNext, and after a successful
     * profile fetch.
     */
    public UserInfo userInfo;
    /**
     * Exit confirmation opened by the back key. It is kept so that repeated presses do not stack
     * dialogs, and onDestroy dismisses it.
     */
    public ActionDialog dialog;
    public OneLoginUtils oneLoginUtils;
    /**
     * The one code the handler acts on, which maps to showPrivacyDialog. Any other code is
     * ignored.
     */
    private static final int showPrivacyCode = 10;
    /**
     * Main-looper handler, also used to delay checkPermissionAndLogin after the permission result.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showPrivacyCode:
                    showPrivacyDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * When logged in, routing continues. Otherwise openLogin opens with the enter animation and the
     * splash is not finished.
     */
    public ToggleCallback oneLoginCallback = new ToggleCallback() {
        @Override
        public void onChanged(boolean result) {
            CommonUtils.logDebug(tag, "oneLoginResult result："+ result + " Cons.IS_LOGIN:"+AppConfig.loggedIn);
            if (AppConfig.loggedIn) {
                navigateNext();
            } else {
                AccountNavigator.openLogin(SplashActivity.this);
                overridePendingTransition(R.anim.nav_default_enter_anim, 0);
            }
        }
    };
    /**
     * Parses the stored profile again instead of using the field, so it sees a profile saved after
     * onCreate. A missing or unverified profile takes the else branch to NoFaceMainActivity.
     */
    public final void navigateNext() {
        Intent intent = new Intent();

        Gson parser = new Gson();
        SpUtils.getInstance();
        userInfo = parser.fromJson(SpUtils.preferences.getString("userinfo", ""), UserInfo.class);

        if (userInfo != null && userInfo.isVerified()) {
            int status = userInfo.getSyncStatus();
            CommonUtils.logDebug(tag, "syncStatus :"+status+" isVerified:"+userInfo.isVerified() );
            // With a verified profile, status 1, 2 and 4 open NoFaceMainActivity at once and 3
            // asks the server first. Any other value starts nothing, leaving the splash on screen.
            switch (status) {
                case 1:
                case 2:
                    intent.setClass(SplashActivity.this, NoFaceMainActivity.class);
                    runOnUiThread(new SplashLaunchTask(this, intent));
                    break;
                case 3:
                    showLoading("");
                    // The callbacks capture this intent and set its class only when the response
                    // arrives. An error falls back to NoFaceMainActivity.
                    HttpUtils.getInstance().postRegisterLogin(new ResultCallback() {
                        @Override
                        public void onError(String error) {
                            dismissLoading();
                            intent.setClass(SplashActivity.this, NoFaceMainActivity.class);
                            // startOnUiThread goes through runOnUiThread, so the launch happens on
                            // the main thread whichever thread delivers the callback.
                            startOnUiThread(SplashActivity.this, intent);
                        }
                        @Override
                        public void onSuccess(Object data) {
                            dismissLoading();
                            SubmissionBean submissionBean = (SubmissionBean) data;
                            // The server's code takes the place of the stored status. 3 opens
                            // MainActivity, 1, 2, 4 and 500 open NoFaceMainActivity, and any other
                            // code starts nothing.
                            int status = submissionBean.getData().getCode();
                            CommonUtils.logDebug("submission", "status:"+status);

                            switch (status) {
                                case 1:
                                case 2:
                                    intent.setClass(SplashActivity.this, NoFaceMainActivity.class);
                                    startOnUiThread(SplashActivity.this, intent);
                                    break;
                                case 3:
                                    intent.setClass(SplashActivity.this, MainActivity.class);
                                    startOnUiThread(SplashActivity.this, intent);
                                    break;
                                case 4:
                                    intent.setClass(SplashActivity.this, NoFaceMainActivity.class);
                                    startOnUiThread(SplashActivity.this, intent);
                                    break;
                                case 500:
                                    intent.setClass(SplashActivity.this, NoFaceMainActivity.class);
                                    startOnUiThread(SplashActivity.this, intent);
                                    break;
                                default: break;
                            }
                        }
                    });
                    break;
                case 4:
                    intent.setClass(this, NoFaceMainActivity.class);
                     runOnUiThread(new SplashLaunchTask(this, intent));
                    break;
                default: break;
            }
        } else {
            intent.setClass(this, NoFaceMainActivity.class);
             runOnUiThread(new SplashLaunchTask(this, intent));
        }
    }

    // 检测权限
    public final void checkPermissionAndLogin() {
        // A stored token skips login entirely. Without one, phoneStatePermission 2.0f (denied) goes
        // straight to openLogin and the splash is not finished. Otherwise one-login is used if enabled.
        if (!TextUtils.isEmpty(accessToken)) {
            navigateNext();
        } else {
            Log.d(tag, "dddd isPermission: " + AppConfig.phoneStatePermission  + " Cons.ONEKEYLOGIN:" ) ;
                if (AppConfig.phoneStatePermission == 2.0f) {
                    AccountNavigator.openLogin(this);
                    return;
                }
                // 判断是否需要展示默认手机号登录页面
                if (AppConfig.oneLoginEnabled) {
                    oneLoginUtils = new OneLoginUtils(this, oneLoginCallback);
                    oneLoginUtils.requestToken();
                } else {
                    AccountNavigator.openLogin(this);
                    overridePendingTransition(R.anim.nav_default_enter_anim, 0);
                    // Here the splash finishes after opening login. The one-login branch keeps it
                    // alive so oneLoginCallback can still route from it.
                    finish();
                }
        }
    }

    // 首次登陆、注册展示协议
    public final void showPrivacyDialog() {
        // The dialog object is built on every call, even when a token skips showing it, so
        // privacyDialog is non-null from here on.
        privacyDialog = new CommonDialog(this);
        privacyDialog.title = "\u6e29\u99a8\u63d0\u793a";
        privacyDialog.message = AppConfig.privacyNotice;
        privacyDialog.singleButton = false;

        privacyDialog.listener = new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewAgreement() {
                // 点击查看协议
            }
            @Override
            public void onAgree() {
                // 点击 同意
                AppConfig.kv.putInt("int", 1);
                // Agreeing writes kv "int" as 1, the same mark the token branch below writes, and
                // then continues the launch flow.
                checkPermissionAndLogin();
            }

            @Override
            public void onDisagree() {
                // 点击不同意关闭
                finish();
            }
        };
        privacyDialog.setCancelable(false);

        // A stored token counts as earlier consent: the mark is written and the dialog is not
        // shown.
        if (!TextUtils.isEmpty(accessToken)) {
            AppConfig.kv.putInt("int", 1);
            checkPermissionAndLogin();
        } else {
            privacyDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registered here and unregistered in onDestroy, so a LoginEvent reaches navigateNext only
        // while this activity exists.
        EventBus.getDefault().register(this);

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The manifest meta-data value "UMENG_CHANNEL" becomes AppConfig.loginChannel.
        channel = appInfo.metaData.getString("UMENG_CHANNEL");
        AppConfig.loginChannel = channel;

        Gson parser = new Gson();
        // Logs the kv key list as JSON, not the values behind the keys.
        String kvString = parser.toJson(AppConfig.kv.allKeys());
        CommonUtils.logDebug("SplashActivity value", kvString);

        SpUtils.getInstance();
        accessToken = SpUtils.preferences.getString("access_token", "");
        // A stored token alone marks the user logged in, before any server check.
        if (!TextUtils.isEmpty(accessToken)) {
            AppConfig.loggedIn = true;
        }

        SpUtils.getInstance();
        userInfo = parser.fromJson(SpUtils.preferences.getString("userinfo", ""), UserInfo.class);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Requires an active network that is both available and connected. The result is used only
        // in the log line below.
        boolean networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        // 令牌本身不写入日志
        CommonUtils.logDebug(tag, "network:"+networkAvailable+", accessToken:"+(TextUtils.isEmpty(accessToken) ? "" : "***"));

        // The dialog step runs before the fetch below starts, so with a token, navigation can
        // begin before that fetch returns.
        showPrivacyDialog();

        // On success, the login flag is set and userInfo is re-read from the stored userinfo.
        // Errors are ignored.
        HttpUtils.getInstance().fetchAboutMe(false, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                AppConfig.loggedIn = true;
                Gson parser = new Gson();
                SpUtils.getInstance();
                userInfo = parser.fromJson(SpUtils.preferences.getString("userinfo", ""), UserInfo.class);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Showing dialogs are dismissed before the activity goes away so their windows do not
        // outlive it.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back opens one exit confirmation at a time. Code 1 from it finishes the splash, and
            // any other code leaves it open. The key is consumed either way, so the default back
            // action never runs here.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new ActionDialog(SplashActivity.this, new ActionDialog.Callback() {
                    @Override
                    public void onSelected(int code) {
                        if (code == 1) {
                            SplashActivity.this.finish();
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 在主线程中继续跳转流程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(LoginEvent event) {
        // Runs on the main thread and re-reads the stored profile through navigateNext to choose
        // the next screen.
        navigateNext();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is kept in kv "float" and in AppConfig.phoneStatePermission. A value of 2.0f makes the
        // login paths go straight to openLogin. The follow-up runs after 1000 ms.
        if(requestCode == 1) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                AppConfig.kv.putFloat("float", 1.0f);
                AppConfig.phoneStatePermission = 1.0f;

            } else {
                // Permission Denied
                AppConfig.kv.putFloat("float", 2.0f);
                AppConfig.phoneStatePermission = 2.0f;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissionAndLogin();
                }
            }, 1000);

        }
        // super is called for every request code, including codes other than 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Static helper so anonymous callbacks can launch a screen by passing the activity and intent
     * to SplashLaunchTask through runOnUiThread.
     */
    public static void startOnUiThread(SplashActivity activity, Intent intent) {
        activity.runOnUiThread(new SplashLaunchTask(activity, intent));
    }

}
