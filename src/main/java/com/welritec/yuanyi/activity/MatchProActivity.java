/*
 * Parses the extra into a MatchBean and fills four text views from its data. It then loads the
 * agreement URL into a WebView with JavaScript turned on. The page's script calls submit on this
 * activity, which is exposed under the name "android"; submit parses the form and hands it to
 * MatchSubmitTask on the UI thread. Both the back button and system back end up in onBackPressed,
 * which never leaves on its own. It shows MatchDialog instead, and only MatchProCallback, on the
 * value 1, finishes the screen.
 */
package com.welritec.yuanyi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.MatchBean;
import com.welritec.yuanyi.view.BaseActivity;

import app.audit.MatchProWebChromeClient;
import app.audit.MatchSubmitTask;
import app.dialogs.MatchDialog;

import java.util.Map;

/**
 * Shows the matched product (extra "match", a MatchBean as JSON) and its 注册协议 page. The page
 * submits its form through the JavaScript object "android"; leaving asks first through MatchDialog.
 */
public class MatchProActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_pro);
        setTitleText("匹配结果");
        findViewById(R.id.match_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so this button asks the same question as system
                // back.
                onBackPressed();
            }
        });
        // Reads the JSON that AuditActivity.jumpToNext put under the key match.
        MatchBean matchBean = new Gson().fromJson(getIntent().getStringExtra("match"), MatchBean.class);
        MatchBean.DataBean data = matchBean.getData();
        ((TextView) findViewById(R.id.match_product_name)).setText(data.getProductName());
        ((TextView) findViewById(R.id.match_org_name)).setText(data.getProductOrgName());
        ((TextView) findViewById(R.id.match_user_name)).setText(data.getUserName());
        ((TextView) findViewById(R.id.match_phone)).setText(data.getPhone());
        WebView webView = findViewById(R.id.match_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the pages the agreement links to loading inside this WebView
        // instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MatchProWebChromeClient(this));
        // The page's script can reach only methods marked @JavascriptInterface, which here is just
        // submit.
        webView.addJavascriptInterface(this, "android");
        // agreementsMap is null when the response carries none; the page then stays blank.
        if (data.getAgreementsMap() != null) {
            webView.loadUrl(data.getAgreementsMap().get注册协议());
        }
    }

    /**
     * Called by the page's script off the UI thread with the form as a JSON object.
     */
    @JavascriptInterface
    public void submit(String json) {
        // Because the Map is untyped, Gson reads numbers as Double and nested objects as maps.
        Map map = new Gson().fromJson(json, Map.class);
        // The bridge call arrives on a WebView thread, so the task is posted to the UI thread
        // before it touches any views.
        runOnUiThread(new MatchSubmitTask(this, map));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself.
        new MatchDialog(this, new MatchProCallback()).show();
    }

    /**
     * 1 leaves this screen; 2 stays.
     */
    public class MatchProCallback implements MatchDialog.Callback {
        public void onButtonClicked(int which) {
            // Any other value, 2 included, leaves the screen open.
            if (which == 1) {
                finish();
            }
        }
    }
}
