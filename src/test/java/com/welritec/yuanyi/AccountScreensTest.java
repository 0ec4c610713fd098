/*
 * Robolectric tests for three account screens. Each test launches the activity through AppTestBase
 * and checks its title and visible state. It follows clicks by reading the next started intent,
 * and ends by tapping back or close and asserting the activity is finishing.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welritec.yuanyi.activity.BailActivity;
import com.welritec.yuanyi.activity.TradeActivity;
import com.welritec.yuanyi.view.ServerActivity;
import com.welritec.yuanyi.view.WebActivity;

import org.junit.Test;

import app.core.AppConfig;

/** The screens the Mine tab opens: 服务协议, 我的账单 and 交易记录. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Reads a TextView's current text by id; a different view type at that id fails the cast.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceAgreementsOpenTheirPagesAndBackCloses() {
        ServerActivity screen = launch(ServerActivity.class);
        assertEquals("服务协议", text(screen, R.id.title));
        click(screen, R.id.linear_agreement);
        // nextStarted removes the intent it returns, so each click's intent is read once before
        // the next click.
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is compared with the same AppConfig field, so a changed address doesn't break
        // the test.
        assertEquals(AppConfig.agreementUrl, page.getStringExtra("url"));
        assertEquals("注册协议", page.getStringExtra("name"));
        click(screen, R.id.linear_privacy);
        page = nextStarted();
        assertEquals(AppConfig.privacyUrl, page.getStringExtra("url"));
        assertEquals("隐私协议", page.getStringExtra("name"));
        click(screen, R.id.image_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billsShowTheListAndCloseFinishes() {
        BailActivity screen = launch(BailActivity.class);
        assertEquals("我的账单", text(screen, R.id.title_view));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loan_order_sv).getVisibility());
        // The list shows, the empty view is hidden and the back button is gone, so close is this
        // screen's only exit.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.back_button).getVisibility());
        click(screen, R.id.bail_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tradeRecordsShowTitleAndBackFinishes() {
        TradeActivity screen = launch(TradeActivity.class);
        assertEquals("交易记录", text(screen, R.id.title_view));
        assertEquals("暂无交易记录", text(screen, R.id.tv_wiki_link));
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
    }
}
