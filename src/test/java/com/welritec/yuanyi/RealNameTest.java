/*
 * Tests the real-name form: fill launches the activity and enters a name, an ID number and the
 * agreement box, and submitting runs the device-side checks first, then a server call that marks
 * the stub user verified and stores the refreshed profile. stored decodes the userinfo JSON saved
 * through SpUtils with Gson, to check what the app kept. Outcomes are read from toasts, the next
 * started intent, the stub server's user and the stored profile. Server replies are asynchronous,
 * so those tests await the next intent or toast.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welritec.yuanyi.activity.RealNameAuthenticationActivity;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.view.CertificationActivity;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.core.AppConfig;
import app.core.SpUtils;
import stub.server.BackendServer;

/**
 * The real-name form: name and ID number checked on the device, then verified by the server.
 */
public class RealNameTest extends AppTestBase {

    @Test
    public void verifiedIdentityOpensCertification() {
        String phone = "13900000101";
        signIn(phone);
        RealNameAuthenticationActivity form = fill("张三", "11010119900307123X", true);
        click(form, R.id.bt_submit);
        Intent[] next = new Intent[1];
        // The reply comes asynchronously, so the next intent is polled; the array lets the lambda
        // keep the intent it found.
        await("the next screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(CertificationActivity.class.getName(), next[0].getComponent().getClassName());

        BackendServer.User user = server.user(phone);
        assertTrue(user.verified);
        assertEquals("张三", user.profile.get("name"));
        assertEquals("11010119900307123X", user.profile.get("idCard"));
        // The stored profile is refreshed separately from starting the next screen, so it is
        // awaited on its own.
        await("the refreshed profile", () -> stored().isVerified());
        assertEquals("张三", stored().getName());
        assertEquals("11010119900307123X", stored().getIdCard());
        // Nothing logged under identityVerify may contain the name or the ID number.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("identityVerify")) {
            assertFalse(log.msg, log.msg.contains("11010119900307123X") || log.msg.contains("张三"));
        }
    }

    @Test
    public void noStoredUserIsSentToLogin() {
        // Without signIn no user is stored, so submitting goes to the login page instead of the
        // server.
        RealNameAuthenticationActivity form = fill("张三", "11010119900307123X", true);
        click(form, R.id.bt_submit);
        Intent[] next = new Intent[1];
        await("the next screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        RealNameAuthenticationActivity form = launch(RealNameAuthenticationActivity.class);
        click(form, R.id.tv_lb_agreement);
        assertEquals(AppConfig.idCardAuthUrl, nextStarted().getStringExtra("url"));
        click(form, R.id.tv_secrecy_agreement);
        Intent privacy = nextStarted();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppConfig.privacyUrl, privacy.getStringExtra("url"));
    }

    @Test
    public void formChecksInOrder() {
        String phone = "13900000102";
        signIn(phone);
        RealNameAuthenticationActivity form = fill("", "11010119900307123X", true);
        click(form, R.id.bt_submit);
        assertEquals("请输入名字", toast());
        form.nameInput.setText("张三");
        form.idCardInput.setText("110101199002301234"); // no 30 February (IdCardUtils)
        click(form, R.id.bt_submit);
        assertEquals("请检查身份证号是否输入正确", toast());
        // A valid date, so the ID check passes and the agreement check is reached.
        form.idCardInput.setText("110101199002281234");
        form.agreementCheckBox.setChecked(false);
        click(form, R.id.bt_submit);
        assertEquals("请先同意《个人身份信息授权协议》和 《机构相关协议》", toast());
        assertNull(nextStarted());
        // All three failures stayed on the device: no screen started and the server user is still
        // unverified.
        assertFalse(server.user(phone).verified);
    }

    @Test
    public void mismatchShowsFailure() {
        String phone = "13900000103";
        signIn(phone);
        // a blank name passes the form but the server finds no such person
        RealNameAuthenticationActivity form = fill("  ", "11010119900307123X", true);
        click(form, R.id.bt_submit);
        await("the mismatch toast", () -> "姓名身份信息不符".equals(toast()));
        assertNull(nextStarted());
        assertFalse(server.user(phone).verified);

        // a user already verified is compared with the stored identity, not sent again
        UserInfo user = stored();
        user.setVerified(true);
        user.setName("张三");
        user.setIdCard("11010119900307123X");
        SpUtils.getInstance().putString("userinfo", new Gson().toJson(user));
        form = fill("李四", "11010119900307123X", true);
        click(form, R.id.bt_submit);
        assertEquals("认证失败", toast());
        // No loading dialog is ever created on this path, so no request was made.
        assertNull(form.loadingDialog);
        assertNull(nextStarted());
        assertFalse(server.user(phone).verified);
        form.nameInput.setText("张三");
        click(form, R.id.bt_submit);
        assertNull(form.loadingDialog);
        // Once the stored identity matches, the certification screen opens at once, again with no
        // request.
        assertEquals(CertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void demoPhoneSavesSampleIdentityLocally() {
        // For this demo phone the form comes prefilled with a sample identity, and submitting
        // saves it locally.
        String phone = AppConfig.testPhones[0];
        signIn(phone);
        RealNameAuthenticationActivity form = launch(RealNameAuthenticationActivity.class);
        assertEquals("李四", form.nameInput.getText().toString());
        assertEquals("110101190001010000", form.idCardInput.getText().toString());
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        click(form, R.id.bt_submit);
        assertEquals(CertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The form finishes itself once it has started certification.
        assertTrue(form.isFinishing());
        assertEquals("李四", stored().getName());
        assertEquals("110101190001010000", stored().getIdCard());
    }

    /**
     * Returns the launched form without submitting it, so each test decides when to click submit.
     */
    static RealNameAuthenticationActivity fill(String name, String idCard, boolean agree) {
        RealNameAuthenticationActivity form = launch(RealNameAuthenticationActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id)).setText(idCard);
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(agree);
        return form;
    }

    static UserInfo stored() {
        return new Gson().fromJson(SpUtils.getInstance().getString("userinfo"), UserInfo.class);
    }
}
