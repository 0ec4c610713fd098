/*
 * Checks the rules behind login against the backend in server: where the app goes after login,
 * what fetchMatch's callers see when a request is refused or never answered, and which ID numbers
 * pass. route drives either the splash or the login page with a user written by store. When status
 * 3 makes the app ask register-login over the network, route waits for that answer. awaitError and
 * Errors catch what fetchMatch hands back, possibly from another thread. Each test signs in a
 * phone number no other test uses, so route's change to the server syncStatus of 13910000011
 * touches only that account.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.NoFaceMainActivity;
import com.welritec.yuanyi.view.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AppConfig;
import app.core.IdCardUtils;
import app.core.ResultCallback;
import app.core.SpUtils;

/** The rules the login jobs rest on: routing after login, token expiry and other errors, ID numbers. */
public class RulesTest extends AppTestBase {
    static final String MAIN = MainActivity.class.getName();
    static final String NO_FACE = NoFaceMainActivity.class.getName();

    @Test
    public void routesByVerifiedAndSyncStatus() {
        // The token is kept because the splash branch of route removes it before launching and
        // writes it back afterwards.
        String token = signIn("13910000011");
        // Both entry points must route the same way. Unverified goes to the no-face screen
        // whatever the status. A verified status of 1, 2 or 4 goes there at once, 0 starts
        // nothing, and 3 waits for register-login and follows its answer.
        for (boolean splash : new boolean[]{true, false}) {
            assertEquals(NO_FACE, route(splash, token, false, 3, 3));
            for (int status : new int[]{1, 2, 4}) assertEquals(NO_FACE, route(splash, token, true, status, 0));
            assertNull("an unknown status stays", route(splash, token, true, 0, 0));
            // Worked case: the server account gets syncStatus 3, register-login answers code 3 and
            // the main screen opens. With serverStatus 1 it answers 1 and the no-face screen
            // opens, so a stored status of 3 alone is not enough.
            assertEquals("register-login answers 3", MAIN, route(splash, token, true, 3, 3));
            assertEquals("register-login answers 1", NO_FACE, route(splash, token, true, 3, 1));
        }
    }

    @Test
    public void storedTokenSkipsConsent() {
        signIn("13910000012");
        SplashActivity splash = launch(SplashActivity.class);
        assertFalse(splash.privacyDialog.isShowing());
        assertEquals(NO_FACE, nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void errorPaths() throws IOException {
        signIn("13910000013");
        assertEquals("other codes reach the caller", "请先提交资料", awaitError());

        // The server does not know the token "expired" and answers 401 with this text. With the
        // demo phone stored, that text reaches the callback unchanged.
        SpUtils.getInstance().putString("access_token", "expired");
        store("13800000000", false, 0);
        assertEquals("the demo phone is not sent to login", "登录已过期，请重新登录", awaitError());

        // The same unknown token with an ordinary phone makes the app open the login page itself.
        // Its toast wording differs from the server's message, so the assertions tell the two
        // paths apart.
        store("13910000013", false, 0);
        HttpUtils.getInstance().fetchMatch(new Errors());
        Intent[] started = {null};
        await("the login page", () -> (started[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The toast is read only once the client has no running call, so whatever the failed
        // request's callback shows has been shown by then.
        okhttp3.Dispatcher calls = HttpUtils.getInstance().httpClient.dispatcher();
        await("the request's thread to be free", () -> calls.runningCallsCount() == 0);
        assertEquals("登录过期，请重新登录", toast());

        // A server that takes the connection and never answers fails the request within seconds.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Errors errors = new Errors();
            HttpUtils.getInstance().fetchProUrl("http://localhost:" + silent.getLocalPort() + "/", errors);
            await("the timeout", () -> errors.message.get() != null);
            // The timeout reaches the callback as the app's net_err_msg string, not as the
            // exception text.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_err_msg), errors.message.get());
        }
    }

    @Test
    public void idCardNumbers() {
        // The cases pin the 18-character shape ending in X and the birth-date part (19901307 has
        // month 13). They also check that empty and null input give false rather than an
        // exception.
        assertTrue(IdCardUtils.isValidIdCard("11010119900307001X"));
        assertTrue("the demo identity", IdCardUtils.isValidIdCard("110101190001010000"));
        assertFalse(IdCardUtils.isValidIdCard("12345"));
        assertFalse("month 13", IdCardUtils.isValidIdCard("11010119901307001X"));
        assertFalse(IdCardUtils.isValidIdCard(""));
        assertFalse(IdCardUtils.isValidIdCard(null));
    }

    /**
     * Stores the user, routes from the splash (navigateNext) or the login page (its one-click
     * listener) and returns the screen started, or null. serverStatus is the account's syncStatus
     * on the server, which register-login answers from. The splash is opened before the token is
     * stored, else it routes on its own.
     */
    private static String route(boolean splash, String token, boolean verified, int status, int serverStatus) {
        // This is set before routing because register-login answers from this server-side value,
        // not from the stored UserInfo.
        server.user("13910000011").syncStatus = serverStatus;
        if (splash) {
            SpUtils.preferences.edit().remove("access_token").commit();
            SplashActivity activity = launch(SplashActivity.class);
            SpUtils.preferences.edit().putString("access_token", token).commit();
            store("13910000011", verified, status);
            activity.navigateNext();
        } else {
            LoginActivity activity = launch(LoginActivity.class);
            store("13910000011", verified, status);
            // The listener is driven directly with a successful result, and loggedIn is set first
            // so the listener sees a logged-in state.
            AppConfig.loggedIn = true;
            activity.oneLoginListener.onChanged(true);
        }
        // idle runs the routing posted to the main looper. For any status but 3, the screen (or
        // nothing) has been started by now.
        idle();
        Intent started = nextStarted();
        // Only status 3 makes a network call, so only then is an empty result waited for. For
        // status 0 the method returns null at once.
        if (started == null && status == 3) {
            Intent[] answer = {null};
            await("register-login", () -> (answer[0] = nextStarted()) != null);
            started = answer[0];
        }
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void store(String phone, boolean verified, int status) {
        // Only phone, verified and syncStatus are set; every other UserInfo field keeps its
        // default in the JSON.
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setVerified(verified);
        user.setSyncStatus(status);
        SpUtils.preferences.edit().putString("userinfo", new Gson().toJson(user)).commit();
    }

    /** What fetchMatch's caller is told on error. */
    private static String awaitError() {
        Errors errors = new Errors();
        HttpUtils.getInstance().fetchMatch(errors);
        // Polls until either callback has fired. A success shows up as the text "success" and so
        // fails the caller's comparison.
        await("the error", () -> errors.message.get() != null);
        return errors.message.get();
    }

    static class Errors implements ResultCallback {
        /**
         * AtomicReference is used because the callback may run on a thread other than the test's,
         * and the test thread polls it through await.
         */
        final AtomicReference<String> message = new AtomicReference<>();

        @Override
        public void onSuccess(Object data) {
            message.set("success");
        }

        @Override
        public void onError(String error) {
            message.set(error);
        }
    }
}
