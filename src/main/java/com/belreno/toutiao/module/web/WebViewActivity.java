/*
 * Loads the page from the "url" extra into a JavaScript-enabled WebView under the shared title
 * bar, whose text comes from the "title" extra.
 */
package com.belreno.toutiao.module.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belreno.toutiao.R;
import com.belreno.toutiao.module.base.BaseActivity;

/**
 * In-app web page; extras "url" and "title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Must run after setContentView, since it finds the header in this layout. A missing title
        // extra shows as empty text, and a missing url leaves the page blank.
        initTitleBar();
        String title = getIntent().getStringExtra("title");
        mHeader.getTitleTextView().setText(title == null ? "" : title);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link clicks inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
