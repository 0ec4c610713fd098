/*
 * Hosts a page in a WebView and bridges the page's file inputs to the app's image picker. onCreate
 * reads the extras, turns on JavaScript and DOM storage, and installs a chrome client. That
 * client's file-chooser hook stores the page's callback in filePathCallback and asks for the
 * camera. onActivityResult later answers that same callback once and clears it, so the field holds
 * at most one pending request.
 */
package com.welritec.yuanyi.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.welritec.yuanyi.R;

import app.listeners.WebImagePicker;

/**
 * Shows the page given under the "url" extra, titled with the "name" extra. A page's file input
 * asks for the camera permission (request code 1024, answered by BaseActivity, which then opens
 * the WebImagePicker) and gets the picked image back under request code 160.
 */
public class WebActivity extends BaseActivity {
    /**
     * The page's pending chooser callback; it is non-null from onShowFileChooser until an answer
     * arrives under request code 160.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Bundle extras = getIntent().getExtras();
        // Without extras, both url and title stay null, and the null url skips loading below.
        String url = extras != null ? extras.getString("url") : null;
        setTitleText(extras != null ? extras.getString("name") : null);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // An unanswered earlier request would block every later chooser of the page.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                host = new WebImagePicker(WebActivity.this, true);
                ActivityCompat.requestPermissions(WebActivity.this, new String[]{Manifest.permission.CAMERA}, 1024);
                // Returning true tells WebView that the app takes over the callback and will
                // answer it later.
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 160 && filePathCallback != null) {
            // A cancelled pick or a result without data is passed on as null, which the page sees
            // as no file chosen.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            filePathCallback = null;
        }
    }
}
