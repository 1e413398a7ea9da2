// Stand-in for LogUtils of ad network SDK com.ax.ad.cpc; written for this project from its callers, not the original.
package com.ax.ad.cpc.util;

import android.util.Log;

public final class LogUtils {

    public static void d(String msg) {
        Log.d("AxAd", msg);
    }
}
