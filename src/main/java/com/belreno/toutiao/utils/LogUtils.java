package com.belreno.toutiao.utils;

import android.util.Log;

/** Debug logging under the tag "toutiao". */
public class LogUtils {
    public static void d(String msg) {
        Log.d("toutiao", msg);
    }
}
