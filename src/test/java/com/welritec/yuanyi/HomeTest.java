/*
 * Drives the home tab of MainActivity under Robolectric against the test server from AppTestBase,
 * covering the list, clicks, refresh and the reload on login. Each test signs in or not, launches
 * MainActivity and takes the HomeFragment from the pager's first page. It then calls listed, which
 * waits until the adapter holds a header plus three rows and lays the RecyclerView out so its
 * children exist. After a click, started drains the queue of started intents until one of the
 * wanted class appears, so every call consumes all intents started before it.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.CertificationActivity;
import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.ListActivity;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.WebActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.core.AppConfig;
import app.core.SpUtils;
import app.listeners.MainPagerAdapter;

/**
 * The home tab: the server's catalogue under a header product, opening a product, pull to
 * refresh, the header's shortcuts and the reload on login.
 */
public class HomeTest extends AppTestBase {
    /** The stand-in server's catalogue, in its order. */
    static final String[] NAMES = {"极速借", "安心分期", "小额周转"};

    @Test
    public void listShowsTheCatalogueUnderAHeaderProduct() {
        HomeFragment home = home(launch(MainActivity.class));
        // Child 0 is the header and children 1 to 3 are the catalogue rows, so the row for
        // NAMES[i] sits at index i + 1.
        RecyclerView list = listed(home.recyclerView, 3);
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 3; i++) assertEquals(NAMES[i], text(list.getChildAt(i + 1), R.id.row_name));
        assertEquals("50000", text(list.getChildAt(1), R.id.row_amount));
        // The header shows one of the listed products: its amount and its notice.
        ProdBean featured = home.adapter.selectedProduct;
        // The header product is drawn from the fragment's own list, so any of the three may be
        // featured; the checks read it back rather than naming one.
        assertTrue(home.products.contains(featured));
        assertEquals(featured.getLoanAmount(), text(list.getChildAt(0), R.id.header_title_view));
        assertEquals(featured.getProductNotice(), text(list.getChildAt(0), R.id.subtitle_view));
    }

    @Test
    public void loggedInProductOpensItsServerUrl() {
        // Signing in before launch makes a product click open WebActivity; the logged-out test
        // below shows the same click opening LoginActivity instead.
        signIn("13900000101");
        HomeFragment home = home(launch(MainActivity.class));
        RecyclerView list = listed(home.recyclerView, 3);
        // Child 2 is the second row, 安心分期, whose URL must carry productId=2 followed by the user
        // id.
        list.getChildAt(2).performClick();
        Intent web = started(WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl + "/h5/apply?productId=2&userId="));
        assertEquals("安心分期", web.getStringExtra("name"));
        // The header's button opens the header product.
        list.getChildAt(0).findViewById(R.id.go).performClick();
        web = started(WebActivity.class);
        // Checking for the trailing & keeps an id such as 1 from also matching 12.
        assertTrue(web.getStringExtra("url").contains("productId=" + home.adapter.selectedProduct.getId() + "&"));
        assertEquals(home.adapter.selectedProduct.getProductName(), web.getStringExtra("name"));
        // A product taken off the shelf after the list loaded: the server's message is shown.
        home.products.get(0).setId("999");
        list.getChildAt(1).performClick();
        await("the server's message", () -> "产品不存在或已下架".equals(toast()));
        // A refusal opens no screen at all.
        assertNull(nextStarted());
    }

    @Test
    public void loggedOutProductAndShortcutsOpenTheLoginPage() {
        HomeFragment home = home(launch(MainActivity.class));
        RecyclerView list = listed(home.recyclerView, 3);
        list.getChildAt(1).performClick();
        started(LoginActivity.class);
        // The header's shortcut is also redirected to login while logged out.
        list.getChildAt(0).findViewById(R.id.newest_card_layout).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void loggedInShortcutsOpenTheirCategory() {
        signIn("13900000102");
        RecyclerView list = listed(home(launch(MainActivity.class)).recyclerView, 3);
        // shortcuts[i] pairs with opens[i], the key and title extras ListActivity must receive.
        int[] shortcuts = {R.id.download_recommend_layout, R.id.newest_card_layout, R.id.delayed_pay_layout};
        String[][] opens = {{"xiazaituijian", "下载推荐"}, {"zuixinkouzi", "最新口子"}, {"duanqidai", "短期贷"}};
        for (int i = 0; i < 3; i++) {
            list.getChildAt(0).findViewById(shortcuts[i]).performClick();
            // Each started call consumes its intent, so the next pass sees only the newly opened
            // category.
            Intent category = started(ListActivity.class);
            assertEquals(opens[i][0], category.getStringExtra("key"));
            assertEquals(opens[i][1], category.getStringExtra("name"));
        }
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        signIn("13900000103");
        HomeFragment home = home(launch(MainActivity.class));
        RecyclerView list = listed(home.recyclerView, 3);
        // The lender count is read before applying, so the refresh is checked by its change of one
        // rather than by a fixed number.
        int before = Integer.parseInt(text(list.getChildAt(1), R.id.row_lenders));
        // Applying for the first product counts one more lender on the server.
        list.getChildAt(1).performClick();
        started(WebActivity.class);
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.swipe_refresh_layout);
        pull(refresh);
        // listed runs again inside the wait so the reloaded rows are laid out before their text is
        // read, and the list must still hold three rows.
        await("the reloaded list", () -> String.valueOf(before + 1)
                .equals(text(listed(list, 3).getChildAt(1), R.id.row_lenders)));
        assertEquals(4, list.getChildCount());
        // The spinner must have stopped once the reload has landed.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void loginReloadsTheListThroughLoginEvent() throws Exception {
        HomeFragment home = home(launch(MainActivity.class));
        listed(home.recyclerView, 3);
        // The wait below expects home.products to become a different list object, so the old
        // reference tells a reload apart from the first load.
        List<ProdBean> shown = home.products;
        // The user logs in with the SMS code the server sent.
        String phone = "13900000104";
        HttpUtils http = HttpUtils.getInstance();
        // Calls the send-code endpoint with the app's own client, so the server records an SMS
        // code for this phone without the login page.
        try (okhttp3.Response sent = http.httpClient.newCall(new okhttp3.Request.Builder().url(AppConfig.sendCodeUrl)
                .post(new okhttp3.FormBody.Builder().add("phone", phone).build()).build()).execute()) {
            assertEquals(200, sent.code());
        }
        // Logs in outside any screen with the code the server recorded; only the login event can
        // make the fragment reload.
        http.loginWithOtp(phone, server.lastSms(phone), new Handler(Looper.getMainLooper()));
        await("the reload after login", () -> home.products != shown && home.adapter.getItemCount() == 4);
        // Now logged in, a product opens without restarting the app.
        listed(home.recyclerView, 3).getChildAt(1).performClick();
        // productId=1 belongs to the first row, which now opens directly without a login redirect.
        assertTrue(started(WebActivity.class).getStringExtra("url").contains("productId=1&"));
    }

    @Test
    public void certificationEntriesFollowTheUsersState() {
        // Unverified: the top banner invites to verify; the header's profile entry stays hidden.
        signIn("13900000105");
        View page = home(launch(MainActivity.class)).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.certification_layout).getVisibility());
        // The page has two views with this id: the top banner and the entry inside the list
        // header, read here through header.
        assertEquals(View.GONE, header(page).getVisibility());
        // Verified, profile not yet submitted (1): banner gone, header entry shown and opening the form.
        storeUser(true, 1);
        page = home(launch(MainActivity.class)).getView();
        assertEquals(View.GONE, page.findViewById(R.id.certification_layout).getVisibility());
        assertEquals(View.VISIBLE, header(page).getVisibility());
        header(page).performClick();
        started(CertificationActivity.class);
        // Profile submitted (3): the entry is hidden.
        storeUser(true, 3);
        assertEquals(View.GONE, header(home(launch(MainActivity.class)).getView()).getVisibility());
    }

    static HomeFragment home(MainActivity main) {
        // The cast assumes the home fragment stays the pager's first page.
        return (HomeFragment) ((MainPagerAdapter) main.viewPager.getAdapter()).getItem(0);
    }

    /** The header's certification entry (the page has its own under the same id). */
    static View header(View page) {
        // The list is looked up by id in the page, and its three rows are awaited before the
        // header at child 0 is read.
        RecyclerView list = listed(page.findViewById(R.id.list_rv), 3);
        return list.getChildAt(0).findViewById(R.id.certification_layout);
    }

    static void storeUser(boolean verified, int syncStatus) {
        // Needs a signed-in user, since with nothing stored under userinfo Gson returns null and
        // the setters below throw.
        UserInfo user = new Gson().fromJson(SpUtils.preferences.getString("userinfo", ""), UserInfo.class);
        user.setVerified(verified);
        user.setSyncStatus(syncStatus);
        // commit writes synchronously, so the next launch already sees the new flags.
        SpUtils.preferences.edit().putString("userinfo", new Gson().toJson(user)).commit();
    }

    /** Waits for the list to hold its header and rows, then lays it out as a screen would. */
    static RecyclerView listed(RecyclerView list, int rows) {
        // rows + 1 counts the header.
        await("the product list", () -> list.getAdapter().getItemCount() == rows + 1);
        // A RecyclerView lays out no children until measured; 480 by 5000 pixels leaves room for
        // the header and all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity started of the given type (other screens' starts are passed over). */
    static Intent started(Class<?> type) {
        // A one-slot array lets the lambda hand back the match, since locals it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(type.getSimpleName() + " to start", () -> {
            Intent next = nextStarted();
            // Intents of other types are consumed and dropped here, so no later call sees them.
            if (next != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Pulls the layout down: it spins and calls its listener, as a drag past the trigger does. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener sits in a private field, and setRefreshing(true) alone does not call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs the main looper one second ahead so work posted by the refresh gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
