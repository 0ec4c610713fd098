package com.geetest.onelogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Stand-in for the one-click-login SDK (a sign-in service, not rebuilt). The "SIM number" it hands
 * back is the device's TelephonyManager line-1 number; with none, the request fails.
 */
public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public interface TokenListener {
        void onSuccess(String phone);

        void onFailure(String reason);
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        return this;
    }

    /** Nothing to register with: the number comes from the device itself. */
    public void register(String appId, int timeout) {
    }

    public void requestToken(Context context, TokenListener listener) {
        String phone;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phone = tm == null ? null : tm.getLine1Number();
        } catch (RuntimeException e) {
            listener.onFailure("读取本机号码失败: " + e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            listener.onFailure("未获取到本机号码");
        } else {
            listener.onSuccess(phone);
        }
    }
}
