package com.belreno.toutiao.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Status bar helpers. */
public class StatusBarCompat {

    /** Grows the view's top padding (and a fixed height) by the status bar height. */
    public static void adjustTopNavigationHeight(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
    }
}
