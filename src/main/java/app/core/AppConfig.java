/*
 * Static holder of backend URLs, the privacy text, feature switches and login state, all set when
 * the class first loads. The URLs are paths joined onto baseUrl, and the login values come from
 * the default MMKV store. ProductAdapter.openList reads loggedIn, oneLoginEnabled and
 * phoneStatePermission to choose between the list, one-click login and the login screen.
 */
package app.core;

import com.tencent.mmkv.MMKV;

/**
 * App-wide settings and login state. The kv store must be initialised (WellApplication.onCreate)
 * before this class is first touched, as kv and the cached login values are read at class load.
 */
public class AppConfig {
    /** Backend origin, read once from the system property app.baseUrl. */
    public static final String baseUrl = System.getProperty("app.baseUrl", "https://api-staging.example");
    /**
     * Each URL is joined once at class load, so later code sees only the origin that was read
     * then.
     */
    public static String sendCodeUrl = baseUrl + "/api/auth/otp/send";
    public static String agreementUrl = baseUrl + "/h5/agreement";
    public static String privacyUrl = baseUrl + "/h5/privacy";
    public static String letterAuthUrl = baseUrl + "/h5/letter-auth";
    public static String idCardAuthUrl = baseUrl + "/h5/idcard-auth";
    public static String institutionUrl = baseUrl + "/h5/institution";
    public static String privacyNotice = "欢迎使用元易！我们非常重视您的个人信息和隐私保护。"
            + "在使用前，请您仔细阅读《用户注册协议》和《隐私政策》，了解我们如何收集、使用和保护您的信息。"
            + "点击“同意”即表示您已阅读并同意上述协议。";
    /** HMAC key of one-click login; the backend holds the same key. */
    public static String signKey = "yuanyi-onelogin-sign-key";
    /** Channel sent with the SMS code request. */
    public static String channel = "official";
    /** Channel sent with login; SplashActivity replaces it with the manifest's UMENG_CHANNEL. */
    public static String loginChannel = channel;
    /** Demo account: SMS code 397422 and a fixed identity, no server round trip. */
    public static String[] testPhones = {"13800000000"};
    /** SMS-code login and debug logs. */
    public static boolean debugMode = true;
    public static boolean oneLoginEnabled = false;
    /**
     * It has no initialiser, so it starts false on every launch, unlike loggedInCache, which is
     * read from storage, until other code sets it.
     */
    public static boolean loggedIn;
    public static MMKV kv = MMKV.defaultMMKV();
    /**
     * The keys bool and string are the ones MineLogoutConfirmListener resets to false and empty,
     * so the next class load reads a logged-out state.
     */
    public static boolean loggedInCache = kv.getBoolean("bool", false);
    public static String userPhone = kv.getString("string", "");
    /** 1.0 when the phone-state permission was granted, 2.0 when denied, 0 before asking. */
    public static float phoneStatePermission = kv.getFloat("float", 0f);
}
