/*
 * Gives every test the same toolkit. launch builds an activity and drains the main looper, and
 * click with idle runs the work a tap posts. nextStarted and follow read and replay the intents
 * the app starts, and await polls for answers arriving on OkHttp's threads. signIn logs a phone in
 * over HTTP and writes the token where the app reads it.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.core.AppConfig;
import app.core.SpUtils;
import stub.server.BackendServer;

/**
 * Runs the app under Robolectric against the stand-in backend: one server per JVM, and the app's
 * static singletons reset before each test so each test starts as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all test classes, which read user records and SMS codes from it.
     */
    public static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.ensureStarted();
    }

    @Before
    public void freshInstall() {
        // Nulling an instance makes the next getInstance build a new one; SpUtils is rebuilt here
        // at once, while HttpUtils is rebuilt on first use.
        SpUtils.instance = null;
        SpUtils.getInstance();
        HttpUtils.instance = null;
        // AppConfig's cached login, phone and permission values go back to first-run values, so no
        // test sees another's sign-in.
        AppConfig.kv = MMKV.defaultMMKV();
        AppConfig.loggedIn = false;
        AppConfig.loggedInCache = false;
        AppConfig.userPhone = "";
        AppConfig.phoneStatePermission = 0f;
        AppConfig.oneLoginEnabled = false;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void await(String what, BooleanSupplier condition) {
        // The budget is 10 s of wall-clock time. Each round drains the looper and checks, then
        // sleeps 20 ms so network threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which ends the loop and the test.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        // setup() runs create, start, post-create, resume and visible, and idle then runs anything
        // those steps posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds and starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            // The intent must name an explicit component. That class is launched with the same
            // intent, so the new screen sees the same extras.
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener synchronously; idle then flushes anything it posted to
        // the main looper.
        view.performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so successive calls walk through all starts in
        // order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs the phone in on the server through its SMS code and stores token and user as the app does. */
    public static String signIn(String phone) {
        HttpUtils.getInstance();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        try {
            // Asks for a code for the phone, then verifies it with the code the server recorded. A
            // separate OkHttpClient is used, so the app's client and its dispatcher stay
            // untouched.
            client.newCall(new okhttp3.Request.Builder().url(AppConfig.sendCodeUrl)
                    .post(new okhttp3.FormBody.Builder().add("phone", phone).add("channel", "t").build()).build()).execute().close();
            String body = client.newCall(new okhttp3.Request.Builder().url(AppConfig.baseUrl + "/api/auth/otp/verify")
                    .post(new okhttp3.FormBody.Builder().add("phone", phone).add("code", server.lastSms(phone))
                            .add("channel", "t").build()).build()).execute().body().string();
            com.welritec.yuanyi.bean.RegisterLogin login = new Gson().fromJson(body, com.welritec.yuanyi.bean.RegisterLogin.class);
            String token = login.getData().getToken().getAccess_token();
            UserInfo user = login.getData().getToken().getUser();
            // commit writes synchronously, so the token and user are stored before any screen
            // launched afterwards reads them.
            SpUtils.preferences.edit().putString("access_token", token)
                    .putString("userinfo", new Gson().toJson(user)).commit();
            AppConfig.loggedIn = true;
            return token;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
