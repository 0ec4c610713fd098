/*
 * Exercises CertificationActivity through its public fields under Robolectric. Tests set server
 * records, sign in, and launch the form either directly or through the screen that opens it. They
 * tap headers and grid cells with click and pick, read the toasts submit raises, and follow or
 * await the intents it starts. The server's stored profile and syncStatus show what a real submit
 * sent.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welritec.yuanyi.activity.AuditActivity;
import com.welritec.yuanyi.activity.RealNameAuthenticationActivity;
import com.welritec.yuanyi.bean.Certifition;
import com.welritec.yuanyi.view.CertificationActivity;
import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import app.core.AppConfig;
import stub.server.BackendServer;

/** The certification form: its grids, city picker, checks, submit and the demo account's path. */
public class CertificationTest extends AppTestBase {
    /**
     * Other tests sign in with other phones, so each works on its own server record.
     */
    static final String PHONE = "13912345678";
    static final String ID = "110101199003070011";

    /** A verified user opens the form from the home header, fills it and lands on the audit screen. */
    @Test
    public void homeHeaderOpensFormThatSubmitsToAudit() {
        signIn(PHONE);
        BackendServer.User user = server.user(PHONE);
        // These fields make the server report a verified user with status 1, and the home header's
        // certification entry must then be visible.
        user.verified = true;
        user.syncStatus = 1;
        user.profile.put("name", "张三");
        user.profile.put("idCard", ID);
        // Signing in again stores the user as the server now returns it, with the name and ID card
        // just set.
        signIn(PHONE);
        MainActivity main = launch(MainActivity.class);
        HomeFragment home = null;
        // The home page is found among the main screen's fragments by type; if none exists, home
        // stays null and the next line fails.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) home = (HomeFragment) page;
        }
        View open = home.adapter.headerView.findViewById(R.id.certification_layout);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        // started skips any other intents the main screen fired while launching, and follow opens
        // the form.
        CertificationActivity form = (CertificationActivity) follow(started(CertificationActivity.class));
        assertEquals("张三", form.nameText.getText().toString());
        assertEquals(ID, form.idCardText.getText().toString());

        // Each pick fills its header, closes its grid and opens the next, the overdue grid last.
        click(form, R.id.sesame_text);
        GridView[] chain = {form.sesameGrid, form.creditCardGrid, form.propertyGrid, form.carGrid, form.fundGrid,
                form.socialSecurityGrid, form.insuranceGrid, form.salaryGrid, form.occupationGrid,
                form.loanAmountGrid, form.overdueGrid};
        // Each pick must hide its own grid, and the next grid in the chain must already be open,
        // so the loop checks visibility before and after.
        for (GridView grid : chain) {
            assertEquals(View.VISIBLE, grid.getVisibility());
            pick(grid, 1);
            assertEquals(View.GONE, grid.getVisibility());
        }
        // Picking index 1 in every grid gives each header its second option, for example 650-700
        // and 企业主.
        assertEquals("650-700", form.sesameText.getText().toString());
        assertEquals("企业主", form.occupationText.getText().toString());
        form.companyDateEditText.setText("3年");

        click(form, R.id.city_text);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Confirming without scrolling takes the picker's first entries: 北京市 and 东城区.
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals("东城区", form.cityText.getText().toString());
        assertEquals(View.VISIBLE, form.selectedCityView.getVisibility());

        ((CheckBox) form.findViewById(R.id.check_box)).setChecked(true);
        click(form, R.id.but_commit);
        awaitStarted(AuditActivity.class);
        // Status 3 and the saved profile fields prove that the submit reached the server with the
        // grid choices, the city and the company years.
        assertEquals(3, user.syncStatus);
        Map<String, String> profile = user.profile;
        assertEquals("北京市", profile.get("province"));
        assertEquals("东城区", profile.get("city"));
        assertEquals("5-10万", profile.get("desiredLoanAmount"));
        assertEquals("6-12个月", profile.get("socialSecurity"));
        assertEquals("3年", profile.get("enterpriseYears"));
    }

    /** A header toggles only its own grid and arrow; a pick moves the single selection mark. */
    @Test
    public void headersToggleTheirGridsAndPicksMoveTheMark() {
        CertificationActivity form = launch(CertificationActivity.class);
        assertEquals(View.GONE, form.sesameGrid.getVisibility());
        click(form, R.id.sesame_text);
        assertEquals(View.VISIBLE, form.sesameGrid.getVisibility());
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the arrow sits.
        assertSame(form.arrowUp, form.sesameText.getCompoundDrawables()[2]);
        click(form, R.id.sesame_text);
        assertEquals(View.GONE, form.sesameGrid.getVisibility());
        assertSame(form.arrowDown, form.sesameText.getCompoundDrawables()[2]);

        // Opening the huabei header must not open the property grid that follows it.
        form.huabeiText.performClick();
        assertEquals(View.VISIBLE, form.huabeiGrid.getVisibility());
        assertEquals(View.GONE, form.propertyGrid.getVisibility());

        // A pick closes the grid, so the header is tapped again before the second pick.
        click(form, R.id.sesame_text);
        pick(form.sesameGrid, 2);
        click(form, R.id.sesame_text);
        pick(form.sesameGrid, 4);
        int marked = 0;
        // Counting marks proves that the mark at index 2 was cleared, not just that index 4 was
        // set.
        for (Certifition item : form.sesameAdapter.items) marked += item.isSelect() ? 1 : 0;
        assertEquals(1, marked);
        assertTrue(form.sesameAdapter.items.get(4).isSelect());
        // Index 4 of the sesame options is 小于500, and the header shows the last pick.
        assertEquals("小于500", form.sesameText.getText().toString());
    }

    /** Submit stops at the first missing field, in the order the form checks them, then at the server's answer. */
    @Test
    public void submitChecksEachFieldInOrder() {
        String phone = "13912340002";
        signIn(phone);
        CertificationActivity form = launch(CertificationActivity.class);
        click(form, R.id.but_commit);
        assertEquals("请输入名字", toast());
        form.nameText.setText("张三");
        // A 14-digit ID is rejected with the ID message before any grid message appears.
        form.idCardText.setText("11010119900307");
        click(form, R.id.but_commit);
        assertEquals("请检查身份证号是否输入正确", toast());
        form.idCardText.setText(ID);

        String[] toasts = {"请选择芝麻分", "请选择信用卡额度", "请选择房产情况", "请选择车辆情况", "请选择公积金缴纳情况",
                "请选择社保缴纳情况", "请选择保险情况", "请选择工资发放情况", "请选择职业", "请选择借款金额", "请选择是否逾期"};
        GridView[] grids = {form.sesameGrid, form.creditCardGrid, form.propertyGrid, form.carGrid, form.fundGrid,
                form.socialSecurityGrid, form.insuranceGrid, form.salaryGrid, form.occupationGrid, form.loanAmountGrid,
                form.overdueGrid};
        for (int i = 0; i < grids.length; i++) {
            click(form, R.id.but_commit);
            assertEquals(toasts[i], toast());
            // The grid is shown before the pick so the tap reaches it as a user's would; index 0
            // satisfies that check and exposes the next message.
            grids[i].setVisibility(View.VISIBLE);
            pick(grids[i], 0);
        }
        click(form, R.id.but_commit);
        // The agreement checkbox is checked only after every field is filled.
        assertEquals("请先同意《个人身份信息授权协议》和 《机构相关协议》", toast());

        // No city picked: the server refuses the profile and its message is shown; the form stays.
        ((CheckBox) form.findViewById(R.id.check_box)).setChecked(true);
        click(form, R.id.but_commit);
        // The refusal comes back on an OkHttp thread, so await polls until the toast carries the
        // server's message.
        await("the server's refusal", () -> "请填写省份".equals(toast()));
        assertNotEquals(3, server.user(phone).syncStatus);
        assertNull(nextStarted());
    }

    /** The demo account's form comes prefilled from its fixed identity and closes itself without a request. */
    @Test
    public void demoPhoneFormIsPrefilledAndClosesWithoutSubmitting() {
        // The first fixed test phone takes the demo path.
        String demo = AppConfig.testPhones[0];
        signIn(demo);
        RealNameAuthenticationActivity realName = launch(RealNameAuthenticationActivity.class);
        ((CheckBox) realName.findViewById(R.id.cb_agreement)).setChecked(true);
        // Submitting the real-name screen with its agreement ticked opens the form for this phone.
        click(realName, R.id.bt_submit);
        CertificationActivity form = (CertificationActivity) follow(started(CertificationActivity.class));

        assertTrue(form.isSubmit);
        assertEquals("李四", form.nameText.getText().toString());
        assertEquals("110101190001010000", form.idCardText.getText().toString());
        assertEquals("北京市", form.cityText.getText().toString());
        TextView[] headers = {form.sesameText, form.creditCardText, form.propertyText, form.carText, form.fundText,
                form.socialSecurityText, form.insuranceText, form.salaryText, form.occupationText,
                form.loanAmountText, form.overdueText};
        String[] first = {"大于700", "30000以上", "商品房", "全款车", "12个月以上", "12个月以上", "投保商业保险两年以上",
                "部分打卡部分现金", "上班族", "3-5万", "信用良好，无逾期"};
        // Every header holds the option the demo path fills in.
        for (int i = 0; i < headers.length; i++) assertEquals(first[i], headers[i].getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.back_image3).getVisibility());

        ((CheckBox) form.findViewById(R.id.check_box)).setChecked(true);
        click(form, R.id.but_commit);
        assertFalse(form.isFinishing());
        // The form finishes only after a delay, and advancing the looper by 3 s runs that delayed
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
        assertNotEquals(3, server.user(demo).syncStatus);
        // An unchanged status and no started screen show that the demo submit sent nothing.
        assertNull(nextStarted());
    }

    /** Taps the grid's cell as a user does. */
    static void pick(GridView grid, int position) {
        // Passes the cell view, position and id, as a real tap on that cell would.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** The next started activity of that type, skipping others the screens started before it. */
    static Intent started(Class<?> type) {
        // Consumes intents until one matches, so the skipped ones are gone for later nextStarted
        // calls.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static Intent awaitStarted(Class<?> type) {
        // A one-element array lets the lambda keep the found intent, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(type.getSimpleName(), () -> {
            // Each poll removes one intent, and intents of other types are dropped.
            Intent next = nextStarted();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }
}
