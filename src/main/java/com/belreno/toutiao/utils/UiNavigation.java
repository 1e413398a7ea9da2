/*
 * Starts the product-list screen, the in-app web view or a system view action, with every launch
 * going through start. The product list gets its topic id as a "topicId" extra. The web view gets
 * "url" and a "title" extra that may be null. startActivityWithUri sends http and https links to
 * the web view and any other scheme to ACTION_VIEW.
 */
package com.belreno.toutiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belreno.toutiao.module.hometab.ProductListActivity;
import com.belreno.toutiao.module.web.WebViewActivity;

/** Starts the app's screens. */
public class UiNavigation {

    public static void startProductListActivity(Context context, String topicId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("topicId", topicId);
        start(context, intent);
    }

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /** http/https open in the in-app web view; other schemes go to ACTION_VIEW. */
    public static void startActivityWithUri(Context context, String uri) {
        // Null or empty input starts nothing.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            startWebViewActivity(context, uri);
        } else {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity, such as the application, has no task to join, so the
        // new screen needs FLAG_ACTIVITY_NEW_TASK; an Activity keeps it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
