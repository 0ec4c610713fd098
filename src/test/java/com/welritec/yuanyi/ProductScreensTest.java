/*
 * Covers the second tab's product list, the category list, the product detail screen and the web
 * page's file upload, all against the stub server, reusing HomeTest's static list and intent
 * helpers. The upload tests play the runtime-permission round trip by hand: choose fires the
 * page's file chooser and returns the permission prompt, answer feeds back a grant or a denial as
 * that prompt's result, and picker then takes the image picker the activity started with request
 * code 160. The three must be called in that order, since each step reacts to the one before it.
 */
package com.welritec.yuanyi;

import static com.welritec.yuanyi.HomeTest.NAMES;
import static com.welritec.yuanyi.HomeTest.listed;
import static com.welritec.yuanyi.HomeTest.started;
import static com.welritec.yuanyi.HomeTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.ListActivity;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.ProductInfoActivity;
import com.welritec.yuanyi.view.SecondFragment;
import com.welritec.yuanyi.view.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

import app.listeners.MainPagerAdapter;
import app.loan.ProductListAdapter;

/** The second tab, the category list, product info and the web page with its file upload. */
public class ProductScreensTest extends AppTestBase {

    @Test
    public void secondTabListOpensProducts() {
        signIn("13900000201");
        SecondFragment second = second(launch(MainActivity.class));
        RecyclerView list = listed(second.recyclerView, 3);
        // Child 0 is the header holding the category shortcuts, so product i sits at child i + 1.
        for (int i = 0; i < 3; i++) assertEquals(NAMES[i], text(list.getChildAt(i + 1), R.id.row_name));
        // Child 3 is the third product; its id, 3, goes into the apply URL, followed by the
        // signed-in user's id.
        list.getChildAt(3).performClick();
        Intent web = started(WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl + "/h5/apply?productId=3&userId="));
        assertEquals("小额周转", web.getStringExtra("name"));
        // A product gone from the server since the list loaded: the server's message.
        second.products.get(0).setId("999");
        list.getChildAt(1).performClick();
        await("the server's message", () -> "产品不存在或已下架".equals(toast()));
    }

    @Test
    public void secondTabShortcutsOpenTheirCategoryOrTheLoginPage() {
        RecyclerView list = listed(second(launch(MainActivity.class)).recyclerView, 3);
        // Logged out, both a product row and a header shortcut start the login page instead.
        list.getChildAt(1).performClick();
        started(LoginActivity.class);
        list.getChildAt(0).findViewById(R.id.layout_zhima_credit).performClick();
        started(LoginActivity.class);

        signIn("13900000202");
        // A new main screen is launched after signing in, so the list is built in the logged-in
        // state.
        list = listed(second(launch(MainActivity.class)).recyclerView, 3);
        int[] shortcuts = {R.id.layout_advance_loan, R.id.layout_zhima_credit, R.id.fragment_xiaoedai, R.id.daefenqi_layout};
        // opens pairs with shortcuts by index: each shortcut must start ListActivity with that key
        // and that title.
        String[][] opens = {{"yidingjiedaoqian", "一定借到钱"}, {"zhimafendai", "芝麻分贷"}, {"xiaoedai", "小额贷"},
                {"daefenqi", "大额分期"}};
        for (int i = 0; i < 4; i++) {
            list.getChildAt(0).findViewById(shortcuts[i]).performClick();
            Intent category = started(ListActivity.class);
            assertEquals(opens[i][0], category.getStringExtra("key"));
            assertEquals(opens[i][1], category.getStringExtra("name"));
        }
    }

    @Test
    public void categoryListShowsItsTitleRefreshesAndGoesBack() throws Exception {
        signIn("13900000203");
        RecyclerView home = listed(HomeTest.home(launch(MainActivity.class)).recyclerView, 3);
        home.getChildAt(0).findViewById(R.id.delayed_pay_layout).performClick();
        ListActivity category = (ListActivity) follow(started(ListActivity.class));
        assertEquals("短期贷", ((TextView) category.findViewById(R.id.title_view)).getText().toString());
        SwipeRefreshLayout refresh = category.findViewById(R.id.swipe_refresh_layout);
        // The refresh indicator must be off again once the pull has been handled.
        HomeTest.pull(refresh);
        assertFalse(refresh.isRefreshing());
        click(category, R.id.back_button);
        assertTrue(category.isFinishing());
    }

    @Test
    public void productInfoOpensFromTheCategoryListsApplyButton() {
        signIn("13900000204");
        HomeFragment home = HomeTest.home(launch(MainActivity.class));
        listed(home.recyclerView, 3);
        Intent intent = new Intent().putExtra("name", "下载推荐").putExtra("key", "xiazaituijian");
        ListActivity category = launch(ListActivity.class, intent);
        // ListActivity loads no rows of its own: it is handed the rows the home list got.
        category.adapter = new ProductListAdapter(category, new ArrayList<>(home.products));
        category.recyclerView.setAdapter(category.adapter);
        RecyclerView list = category.recyclerView;
        // An exact 480 by 2000 px measure leaves room for all three rows; without measure and
        // layout the RecyclerView has no children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(3, list.getChildCount());
        // This adapter has no header row, so child 1 is the second product, home.products index 1.
        list.getChildAt(1).findViewById(R.id.row_apply).performClick();
        Activity info = follow(started(ProductInfoActivity.class));
        ProdBean product = home.products.get(1);
        // Each field of the detail screen must show the value of the product that was clicked.
        assertEquals(product.getProductName(), text(info.getWindow().getDecorView(), R.id.product_name));
        assertEquals(product.getLoanAmount(), text(info.getWindow().getDecorView(), R.id.product_amount));
        assertEquals(product.getLoanMonth(), text(info.getWindow().getDecorView(), R.id.product_month));
        assertEquals(product.getProductNotice(), text(info.getWindow().getDecorView(), R.id.product_notice));
        click(info, R.id.product_back);
        assertTrue(info.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleAndUploadsAPickedImage() {
        WebActivity web = web();
        assertEquals("安心分期", text(web.getWindow().getDecorView(), R.id.title_view));
        WebView page = web.findViewById(R.id.web_view);
        // The URL from the intent extra is loaded unchanged.
        assertEquals(server.baseUrl + "/h5/apply?productId=2", shadowOf(page).getLastLoadedUrl());

        // Storage is marked as mounted first, since a granted permission with no storage ends in a
        // toast instead of a picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element holder receives the array the activity hands to the page's callback.
        Uri[][] sent = new Uri[1][];
        Intent prompt = choose(web, uris -> sent[0] = uris);
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        // Opening the chooser first asks for the camera permission alone, with request code 1024.
        assertEquals(1024, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        answer(web, prompt, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult picker = picker(web);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK with data reaches the page as a one-element Uri array.
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, sent[0]);
    }

    @Test
    public void fileChooserPermissionAndStorageRules() {
        WebActivity web = web();
        String[] got = {""};
        // The callback records "no file" when the page is handed null and "file" otherwise.
        ValueCallback<Uri[]> page = uris -> got[0] = uris == null ? "no file" : "file";
        // Denied camera: BaseActivity's dialog leads to the app's settings page.
        answer(web, choose(web, page), PackageManager.PERMISSION_DENIED);
        // After a denial the most recent dialog is the AlertDialog that offers the settings page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去授权", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this app through a package: URI, so the app's own details page
        // opens.
        assertEquals("package:" + web.getPackageName(), settings.getDataString());
        // A denial starts no image picker.
        assertNull(picker(web));
        // A new chooser releases the unanswered one with no file; cancelling the dialog toasts.
        Intent prompt = choose(web, uris -> { });
        // The denied chooser's callback was still pending, so opening a new chooser hands it null.
        assertEquals("no file", got[0]);
        answer(web, prompt, PackageManager.PERMISSION_DENIED);
        // Cancelling the dialog instead of pressing its button gives the toast and opens no
        // settings page.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals("部分权限获取失败，正常功能受到影响", toast());
        // Granted but no storage mounted: no picker, a toast.
        answer(web, choose(web, uris -> { }), PackageManager.PERMISSION_GRANTED);
        assertEquals("设备没有SD卡！", toast());
        assertNull(picker(web));
        // A picker closed without a choice hands the page no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        got[0] = "";
        answer(web, choose(web, page), PackageManager.PERMISSION_GRANTED);
        // A cancelled result with no data must still answer the page, with null.
        shadowOf(web).receiveResult(picker(web).intent, Activity.RESULT_CANCELED, null);
        assertEquals("no file", got[0]);
    }

    static SecondFragment second(MainActivity main) {
        main.bottomNav.setSelectedItemId(R.id.navigation_mine);
        idle();
        // navigation_mine selects the second page, so the cast fails if the menu item and the page
        // fall out of step.
        return (SecondFragment) ((MainPagerAdapter) main.viewPager.getAdapter()).getItem(main.viewPager.getCurrentItem());
    }

    /** The web page as the home list opens it. */
    static WebActivity web() {
        Intent intent = new Intent().putExtra("url", server.baseUrl + "/h5/apply?productId=2").putExtra("name", "安心分期");
        return launch(WebActivity.class, intent);
    }

    /** The page's file input asks for a file; returns the system's permission prompt. */
    static Intent choose(WebActivity web, ValueCallback<Uri[]> callback) {
        WebView page = web.findViewById(R.id.web_view);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // onShowFileChooser must return true to keep the callback; the test passes no
        // FileChooserParams, so this path must work without them.
        assertTrue(chrome.onShowFileChooser(page, callback, null));
        idle();
        Intent prompt = nextStarted();
        // Activity.requestPermissions goes out as a started intent with this action, so the prompt
        // is read like any other started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        return prompt;
    }

    /** The next image picker the page started for its result (160), or null. */
    static ShadowActivity.IntentForResult picker(WebActivity web) {
        ShadowActivity.IntentForResult next;
        // Skips started-for-result intents with other request codes and returns null once none are
        // left.
        do next = shadowOf(web).getNextStartedActivityForResult(); while (next != null && next.requestCode != 160);
        return next;
    }

    /** The user answers the permission prompt; the system hands the answer back to the page. */
    static void answer(WebActivity web, Intent prompt, int result) {
        // The extras use the framework's permission result keys, so the activity receives its
        // permission callback for CAMERA with the given result.
        shadowOf(web).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        idle();
    }
}
