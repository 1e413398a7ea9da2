// Stand-in for AdHelperNativePro of ad network SDK com.ax.mylibrary; written for this project from its callers, not the original.
package com.ax.mylibrary.core.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.listener.NativeListener;

import java.util.ArrayList;

public class AdHelperNativePro {

    private static final String PROVIDER = "standin";
    /** When set (by a test), every request fails with no fill. */
    public static boolean noFill;
    private static int sCount;

    public AdHelperNativePro(Activity activity) {
    }

    public void getNative(final NativeListener listener) {
        listener.onAdStartRequest(PROVIDER);
        Handler main = new Handler(Looper.getMainLooper());
        if (noFill) {
            main.post(() -> {
                listener.onAdFailed(PROVIDER, "no fill");
                listener.onAdFailedAll();
            });
            return;
        }
        main.post(() -> listener.onAdLoaded(PROVIDER, new AxNativeResponse(
                "推广内容 " + (++sCount), "本广告由替身广告服务提供", new ArrayList<String>())));
    }
}
