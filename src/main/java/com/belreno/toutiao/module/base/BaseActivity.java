package com.belreno.toutiao.module.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import com.belreno.toutiao.R;
import com.belreno.toutiao.uiwidget.CommonHeader;

/**
 * Base screen: styles the status bar and finds the title bar.
 */
public class BaseActivity extends Activity {
    protected CommonHeader mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(preferredStatusBarStyle() == 2);
    }

    /** 0: orange bar with light icons; 2: white bar with dark icons. */
    public int preferredStatusBarStyle() {
        return 0;
    }

    /** Finds the CommonHeader (id header) of the layout. */
    public void initTitleBar() {
        mHeader = findViewById(R.id.header);
    }

    private void applyStatusBarStyle(boolean light) {
        Window window = getWindow();
        window.setStatusBarColor(light ? Color.WHITE : 0xFFFC9132);
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 30) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            decor.getWindowInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        } else {
            int vis = decor.getSystemUiVisibility();
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(light ? vis | flag : vis & ~flag);
        }
    }
}
