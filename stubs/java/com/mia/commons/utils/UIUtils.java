// Stand-in for UIUtils of company UI library com.mia.commons; written for this project from its callers, not the original.
package com.mia.commons.utils;

import android.content.Context;

public final class UIUtils {

    private static Context sContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * sContext.getResources().getDisplayMetrics().density);
    }

    /** The id resource of that name in the app package, 0 if none. */
    public static int getIdByName(String name) {
        return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }
}
