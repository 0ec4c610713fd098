/*
 * Tests the path from the audit screen to the matched product under Robolectric. Each test signs a
 * phone in, sets its record on the server, launches AuditActivity and waits for its network calls.
 * It then checks what the submit button does. When a match exists, it also checks the match
 * screen's fields, its WebView page and JavaScript bridge, and its confirm-on-back dialog.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welritec.yuanyi.activity.AuditActivity;
import com.welritec.yuanyi.activity.MatchProActivity;
import com.welritec.yuanyi.util.HttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;

/** After the form: the audit screen fetches the match, opens the match screen, and that screen's dialog and page bridge. */
public class AuditMatchTest extends AppTestBase {

    /** The match arrives and is authorized; the button then opens the match screen, whose back asks first. */
    @Test
    public void auditOpensTheMatchedProduct() {
        String phone = "13912340011";
        signIn(phone);
        BackendServer.User user = server.user(phone);
        // Status 3 is what a successful form submit leaves on the record (CertificationTest
        // asserts it), so the server has a match to return.
        user.syncStatus = 3;
        user.profile.put("name", "张三");
        user.profile.put("desiredLoanAmount", "3-5万");
        AuditActivity audit = launch(AuditActivity.class);
        // Waiting for both before the click keeps the tap from racing either response.
        await("the match", () -> audit.matchBean != null);
        await("the authorization", () -> user.authorized);

        click(audit, R.id.audit_submit);
        Intent next = nextStarted();
        assertEquals(MatchProActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("match").contains("极速借"));
        // follow launches the screen with this exact intent, so the screen parses the match extra
        // just checked.
        MatchProActivity match = (MatchProActivity) follow(next);
        assertEquals("极速借", text(match, R.id.match_product_name));
        assertEquals("极速消费金融", text(match, R.id.match_org_name));
        assertEquals("张三", text(match, R.id.match_user_name));
        assertEquals(phone, text(match, R.id.match_phone));
        WebView web = match.findViewById(R.id.match_web);
        assertEquals(server.baseUrl + "/h5/agreement?productId=1", shadowOf(web).getLastLoadedUrl());
        // The screen registers itself as the page's "android" interface, so script calls reach its
        // public methods such as submit.
        assertSame(match, shadowOf(web).getJavascriptInterface("android"));

        // The page's script hands its form over off the UI thread; the screen stays.
        Thread script = new Thread(() -> match.submit("{\"name\":\"张三\",\"sfz\":\"110101199003070011\",\"phone\":\""
                + phone + "\",\"time\":\"2024-01-01\"}"));
        script.start();
        // Waiting for the thread and then idling runs anything submit posted to the main thread
        // before the checks.
        await("the page's submit", () -> !script.isAlive());
        idle();
        assertFalse(match.isFinishing());

        // Back asks first: 继续申请 (2) stays, 放弃 (1) leaves.
        click(match, R.id.match_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_button).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(match.isFinishing());
        // The system back path opens the same dialog as the back button.
        match.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        idle();
        assertTrue(match.isFinishing());
    }

    /** With no match (the profile was never submitted) the button only asks the user to wait. */
    @Test
    public void withoutAMatchTheButtonAsksToWait() {
        String phone = "13912340012";
        signIn(phone);
        AuditActivity audit = launch(AuditActivity.class);
        // This is the app's own dispatcher: zero running calls means the screen's request has been
        // answered, even though nothing on screen changes.
        okhttp3.Dispatcher calls = HttpUtils.getInstance().httpClient.dispatcher();
        await("the server's refusal", () -> calls.runningCallsCount() == 0);
        click(audit, R.id.audit_submit);
        assertNull(audit.matchBean);
        assertEquals("正在为您匹配产品，请稍候", toast());
        assertNull(nextStarted());
        // The server record shows that no authorization took place.
        assertFalse(server.user(phone).authorized);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
