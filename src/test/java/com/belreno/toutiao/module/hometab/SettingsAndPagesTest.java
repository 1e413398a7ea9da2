/*
 * Checks the settings tab, the feedback screen, the 攻略 tab's tiles and the web screen under
 * Robolectric. Tab screens are reached through MainActivity: open() clicks the n-th TabBarItemView
 * found by a depth-first walk of the window, idles the main looper and returns the view of the
 * fragment of the wanted type. Every click goes through click(), which idles afterwards, so
 * dialogs, toasts and started intents are read only after posted work has run.
 */
package com.belreno.toutiao.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belreno.toutiao.R;
import com.belreno.toutiao.ServerTestBase;
import com.belreno.toutiao.module.main.MainActivity;
import com.belreno.toutiao.module.web.WebViewActivity;
import com.belreno.toutiao.uiwidget.CommonHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

public class SettingsAndPagesTest extends ServerTestBase {

    /** 设置: version, real cache size, clearing, version notice, feedback and agreement rows. */
    @Test
    public void settingsShowsAndClearsCacheAndOpensItsScreens() throws Exception {
        // 12800 bytes is 12800 / 1024 = 12.5 KB, the size the settings row must show; the file is
        // written before MainActivity starts so the screen can measure it.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "blob"))) {
            out.write(new byte[12800]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4, the fifth tab, is the settings screen.
        View page = open(main, 4, SettingFragment.class);
        assertEquals("V1.0.1", text(page, R.id.version_name));
        assertEquals("12.5KB", text(page, R.id.current_cache));
        click(page, R.id.clear_cache);
        // The cache folder is emptied by the click itself, before the dialog is confirmed.
        assertEquals(0, app.getCacheDir().list().length);
        AlertDialog cleared = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(cleared.isShowing());
        cleared.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button the row reads "0 KB", with a space, unlike the "12.5KB"
        // format.
        assertEquals("0 KB", text(page, R.id.current_cache));
        assertFalse(cleared.isShowing());
        click(page, R.id.version_check);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring a new dialog object keeps the cache dialog from passing for the version
        // notice.
        assertNotSame(cleared, latest);
        assertTrue(latest.isShowing());
        assertEquals(app.getString(R.string.is_already_the_latest_version), shadowOf(latest).getMessage().toString());
        click(page, R.id.setting_opinion);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each web() call clicks the row and takes the started intent off the queue; the user
        // agreement has a fixed title, the privacy row only a non-empty one.
        assertEquals("用户协议", web(main, page, R.id.user_agreement, "http://static.example/app/agreement/user_server_agreement.html"));
        assertFalse(web(main, page, R.id.private_policy, "http://static.example/app/agreement/private_agreement.html").isEmpty());
    }

    /** Feedback: empty text refused, text thanked and closed; white status bar. */
    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
        a.findViewById(R.id.feed_back_btn).performClick();
        assertEquals("反馈信息不可为空", ShadowToast.getTextOfLatestToast());
        // An empty text keeps the screen open; only accepted feedback finishes it.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.feed_back_et)).setText("好用");
        a.findViewById(R.id.feed_back_btn).performClick();
        assertEquals("谢谢你的反馈, 我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** 攻略: each of the 12 tiles opens its own https page with a title; header grows by the status bar. */
    @Test
    public void gongLueTilesOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = open(main, 3, GongLueFragment.class);
        int[] tiles = {R.id.image_0, R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5,
                R.id.image_6, R.id.image_top_0, R.id.image_top_1, R.id.image_top_2, R.id.image_top_3,
                R.id.bottom_banner_view};
        Set<String> urls = new HashSet<>();
        for (int id : tiles) {
            click(page, id);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra("url");
            // urls.add returns false for a url seen before, so any repeated link fails here, with
            // the url as the message.
            assertTrue(url, url.startsWith("https://") && urls.add(url));
            assertFalse(intent.getStringExtra("title").isEmpty());
            if (id == R.id.image_0) {
                assertEquals("必读攻略", intent.getStringExtra("title"));
            } else if (id == R.id.image_top_1) {
                assertEquals("设计规范查询", intent.getStringExtra("title"));
            }
        }
        Resources r = main.getResources();
        // The platform's status_bar_height dimension, which the header must add to its height.
        int bar = r.getDimensionPixelSize(r.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        // 48 dp is rounded to pixels with +0.5, e.g. 72 px at density 1.5, and the header height
        // must equal that plus the status bar.
        assertEquals((int) (48 * r.getDisplayMetrics().density + 0.5f) + bar,
                page.findViewById(R.id.header).getLayoutParams().height);
    }

    /** Web screen: title from "title", loads "url", back control closes it. */
    @Test
    public void webViewShowsTitleLoadsUrlAndGoesBack() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("url", "https://example.org/p").putExtra("title", "标题");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        CommonHeader header = a.findViewById(R.id.header);
        assertEquals("标题", header.getTitleTextView().getText().toString());
        // The shadow WebView records the last url given to loadUrl, so this checks that the "url"
        // extra was loaded.
        assertEquals("https://example.org/p", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        // The back control is the header's first child, a TextView.
        TextView back = (TextView) header.getChildAt(0);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    /** Clicks a row, checks it opened the web screen with this url, returns the title. */
    private static String web(Activity main, View page, int id, String url) {
        click(page, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent.getStringExtra("title");
    }

    /**
     * tab is a zero-based index; the page returned is the view of the first fragment of the given
     * type, and an AssertionError naming the type is thrown if none exists.
     */
    private static View open(MainActivity main, int tab, Class<?> type) {
        tabs(main.getWindow().getDecorView(), new int[]{tab});
        // Idling runs the tab switch's posted work so the fragment is attached before the search.
        idle();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(f.getView().isShown());
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** Clicks the n-th TabBarItemView (n counted down in left[0]). */
    private static boolean tabs(View v, int[] left) {
        if (v instanceof TabBarItemView) {
            if (left[0]-- == 0) {
                v.performClick();
                return true;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tabs(((ViewGroup) v).getChildAt(i), left)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idling after each click lets dialogs, toasts and started activities land before the
        // caller asserts.
        idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
