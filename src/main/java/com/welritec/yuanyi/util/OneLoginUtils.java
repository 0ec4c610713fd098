/*
 * The constructor sets up the OneLogin SDK. requestToken then checks the phone-state permission
 * and asks the SDK for the number. It passes that number to HttpUtils.loginWithOtp with an empty
 * code and this object's main-thread handler. The handler reads the shared AppConfig.loggedIn
 * flag, not the message's contents, so that flag has to be set before message 10 or 11 is sent. An
 * SDK failure posts false to the same callback on the main thread. After the permission prompt,
 * requestToken has to be called again, because nothing here retries.
 */
package com.welritec.yuanyi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.geetest.onelogin.OneLoginHelper;

import app.core.AppConfig;
import app.core.CommonUtils;
import app.core.ToggleCallback;

/**
 * One-click login: the SDK gives the SIM's number, which logs in through HttpUtils.loginWithOtp
 * without a code. The callback gets AppConfig.loggedIn once the login answers, or false when the
 * SDK has no number. Without the phone-state permission it only asks for it (request code 1).
 */
public class OneLoginUtils {
    public final Context context;
    public final ToggleCallback callback;

    /** what 10 (logged in) and 11 (refused or failed) come from loginWithOtp. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 10 || msg.what == 11) {
                callback.onChanged(AppConfig.loggedIn);
            }
        }
    };

    public OneLoginUtils(Context context, ToggleCallback callback) {
        this.context = context;
        this.callback = callback;
        // Runs on every construction, so each new instance sets up the SDK again.
        OneLoginHelper.with().setLogEnable(AppConfig.debugMode).init(context, "yuanyi").register("yuanyi", 5000);
    }

    public void requestToken() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast requires an Activity context. Request code 1 comes back in that activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        OneLoginHelper.with().requestToken(context, new OneLoginHelper.TokenListener() {
            @Override
            public void onSuccess(String phone) {
                // The handler goes with the call so that the login answer comes back on the main
                // thread.
                HttpUtils.getInstance().loginWithOtp(phone, "", handler);
            }

            @Override
            public void onFailure(String reason) {
                CommonUtils.logDebug("OneLoginUtils", "requestToken failed: " + reason);
                // Posted so the callback runs on the main thread like the handler's messages,
                // whichever thread the SDK reports on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChanged(false);
                    }
                });
            }
        });
    }
}
