package com.belreno.toutiao;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mia.commons.utils.UIUtils;
import com.belreno.toutiao.network.HttpClient;

/**
 * Initializes Fresco (the SimpleDraweeViews need it), the UI library's context and the HTTP client.
 */
public class TouTiaoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        UIUtils.init(this);
        HttpClient.init(this);
    }
}
