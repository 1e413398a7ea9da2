/*
 * Robolectric tests for the two home header views, the tab bar item and the promotion scroll bar,
 * run against the local API server that ServerTestBase starts. Each test builds a bare activity
 * with show, hosts the view, asks it to refresh and then polls with waitUntil until the loaded
 * data shows. Expected titles, urls and topic ids are read from the server's JSON through data and
 * get. Clicks are checked by started, which reads the next intent launched from the activity that
 * show recorded.
 */
package com.belreno.toutiao.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belreno.toutiao.R;
import com.belreno.toutiao.ServerTestBase;
import com.belreno.toutiao.model.MYPromote;
import com.belreno.toutiao.module.web.WebViewActivity;
import com.google.gson.JsonArray;
import com.mia.commons.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class HeaderViewsTest extends ServerTestBase {

    /**
     * Set by show and read by started; views must live in this activity for their launches to be
     * seen.
     */
    private Activity activity;

    /** Banners and slots load; taps open the product list / web page. */
    @Test
    public void homeHeaderShowsBannersAndSlots() {
        HomeHeaderView h = new HomeHeaderView(show());
        activity.setContentView(h);
        h.refreshHeaderData();
        JsonArray banners = data().getAsJsonArray("banners");
        // Waiting for the last image slot as well as the page count means both the banner and the
        // slot data have arrived before anything is clicked.
        waitUntil(() -> pages(h) == banners.size() && h.findViewById(R.id.image_3).isShown());
        assertTrue(slot(h, 0).isShown() && slot(h, 1).isShown() && slot(h, 2).isShown());
        // Banner 1 carries a topic id, so tapping its page must open the product list with that
        // id.
        clickPage(h, 1);
        started(ProductListActivity.class, "topicId", get(banners, 1, "topicId"));
        // The first slot opens the web view with the first activity's url.
        slot(h, 0).performClick();
        started(WebViewActivity.class, "url", get(data().getAsJsonArray("activities"), 0, "url"));
    }

    /** zhome banners open url or topic; promotions from group 2, 商城 with the mall url. */
    @Test
    public void zHomeHeaderShowsBannersAndPromotions() {
        ZHomeHeaderView z = new ZHomeHeaderView(show());
        activity.setContentView(z);
        z.refreshHeaderData();
        // zBanners holds groups: group 0 is the banners (b) and group 1 the promotions (pr).
        JsonArray zb = data().getAsJsonArray("zBanners"), b = zb.get(0).getAsJsonArray(), pr = zb.get(1).getAsJsonArray();
        RecyclerView list = z.findViewById(R.id.promote_list);
        waitUntil(() -> pages(z) == b.size() && list.getAdapter().getItemCount() == 8
                && slot(z, 0).isShown());
        // Page 0 has a url and opens the web view; page 2 has a topic and opens the product list.
        clickPage(z, 0);
        started(WebViewActivity.class, "url", get(b, 0, "url"));
        clickPage(z, 2);
        started(ProductListActivity.class, "topicId", get(b, 2, "topicId"));
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; i < 8; i++) {
            // Rows are created and bound by hand so all eight are checked, including any that are
            // off screen; the title is the row's second child.
            RecyclerView.ViewHolder vh = a.createViewHolder(list, 0);
            a.bindViewHolder(vh, i);
            assertEquals(get(pr, i, "title"),
                    ((TextView) ((ViewGroup) vh.itemView).getChildAt(1)).getText().toString());
            if (i < 2) {
                vh.itemView.performClick();
                // The first promotion opens the fixed mall url instead of its own; the second
                // opens its own url.
                started(WebViewActivity.class, "url", i == 0 ? "https://mall.example/edu/index" : get(pr, i, "url"));
            }
        }
    }

    /** Empty lists, or no banner group, keep what headers show; a new one stays hidden. */
    @Test
    public void emptyListsKeepHeaders() throws Exception {
        HomeHeaderView h = new HomeHeaderView(show());
        ZHomeHeaderView z = new ZHomeHeaderView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(h);
        root.addView(z);
        activity.setContentView(root);
        h.refreshHeaderData();
        z.refreshHeaderData();
        RecyclerView list = z.findViewById(R.id.promote_list);
        // The first load comes from the normal server: three pages, eight promotions and slots up
        // to image_3 shown in both headers.
        waitUntil(() -> pages(h) == 3 && pages(z) == 3 && list.getAdapter().getItemCount() == 8
                && slot(h, 3).isShown() && slot(z, 3).isShown());
        AtomicInteger hits = new AtomicInteger(), zhomeHits = new AtomicInteger();
        // From here requests go to this server. Anything other than banner/zhome gets an empty
        // data array. The first zhome request gets one empty group and later ones get no groups at
        // all, so each empty shape is exercised.
        serve(uri -> {
            hits.incrementAndGet();
            return !uri.startsWith("banner/zhome") ? "{\"code\":200,\"data\":[]}"
                    : zhomeHits.getAndIncrement() == 0 ? "{\"code\":200,\"list\":[[]]}" : "{\"code\":200,\"list\":[]}";
        });
        ZHomeHeaderView z2 = new ZHomeHeaderView(activity);
        root.addView(z2);
        h.refreshHeaderData();
        z.refreshHeaderData();
        z2.refreshHeaderData();
        // Six requests for the three refreshes, and no running "http-client" thread, mean every
        // reply has been handled before the main looper is drained.
        waitUntil(() -> hits.get() == 6 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("http-client") && t.getState() == Thread.State.RUNNABLE));
        shadowOf(Looper.getMainLooper()).idle();
        // The empty answers must leave the earlier pages and promotions in place.
        assertTrue(pages(h) == 3 && pages(z) == 3);
        assertEquals(8, list.getAdapter().getItemCount());
        // z2 never received data, so its banner and slots stay hidden.
        assertEquals(View.GONE, z2.findViewById(R.id.banner_view).getVisibility());
        for (int i = 0; i < 4; i++) {
            assertTrue(slot(h, i).isShown() && slot(z, i).isShown());
            assertEquals(View.GONE, slot(z2, i).getVisibility());
        }
    }

    /** Badge number/dot modes, 99+ cap, top view replacing icon and text when selected. */
    @Test
    public void tabBarItemBadgesAndTopView() {
        TabBarItemView tab = new TabBarItemView(show());
        activity.setContentView(tab);
        View number = tab.findViewById(R.id.tab_item_badge_number), dot = tab.findViewById(R.id.tab_item_badge_dot),
                top = tab.findViewById(R.id.tab_item_top_view);
        // 120 is over the cap, so the number badge reads "99+" and the dot stays hidden.
        tab.setBadgeNumber(120);
        assertEquals("99+", ((TextView) number).getText().toString());
        assertTrue(number.isShown() && !dot.isShown());
        // Zero hides both badge forms.
        tab.setBadgeNumber(0);
        assertFalse(number.isShown() || dot.isShown());
        // In dot mode any positive count shows the dot instead of the number.
        tab.setBadgeNumberMode(false);
        tab.setBadgeNumber(5);
        assertTrue(dot.isShown() && !number.isShown());
        // While selected, the top view takes the place of the icon and the text; deselecting
        // restores the icon.
        tab.showTopViewWhenSelected(true);
        tab.setSelected(true);
        assertFalse(!top.isShown() || tab.findViewById(R.id.tab_item_icon).isShown() || tab.findViewById(R.id.tab_item_text).isShown());
        tab.setSelected(false);
        assertTrue(!top.isShown() && tab.findViewById(R.id.tab_item_icon).isShown());
        tab.setTopViewBgColor(0xFF123456);
        assertEquals(0xFF123456, ((ColorDrawable) top.getBackground()).getColor());
    }

    /** Thumb is visible/total of the bar, follows the list's scroll, clamped. */
    @Test
    public void scrollBarThumbFollowsPromotionList() throws Exception {
        HomeOperationColumnView col = new HomeOperationColumnView(show());
        activity.setContentView(col);
        GrouponHorizontalScrollBar bar = col.findViewById(R.id.promote_scroll_bar);
        // Three promotions need no scrolling, so the bar is INVISIBLE.
        col.setData(promotes(3));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        col.setData(promotes(8));
        RecyclerView list = col.findViewById(R.id.promote_list);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar is 30 dp wide and five of the eight items are visible, so the thumb is 5/8 of
        // the bar. The remaining three items, each a fifth of the screen width, make the scroll
        // range. With a 30 px bar the thumb is 18.75 px, and half the range puts its left edge at
        // 5.625.
        float w = UIUtils.dp2px(30), thumb = w * 5 / 8;
        int range = 3 * (UIUtils.getScreenWidth() / 5);
        assertThumb(bar, 0, thumb);
        list.scrollBy(range / 2, 0);
        assertThumb(bar, (w - thumb) * (range / 2) / range, thumb);
        // Scroll values far beyond either end clamp the thumb to the right end and to 0.
        bar.setScrollX(100000);
        assertThumb(bar, w - thumb, thumb);
        bar.setScrollX(-100000);
        assertThumb(bar, 0, thumb);
    }

    /**
     * Builds a fresh resumed activity and remembers it for started.
     */
    private Activity show() {
        return activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * mThumbRect is private and is read by reflection; positions are compared within 0.01 px.
     */
    private static void assertThumb(GrouponHorizontalScrollBar bar, float left, float width) throws Exception {
        Field f = GrouponHorizontalScrollBar.class.getDeclaredField("mThumbRect");
        f.setAccessible(true);
        RectF r = (RectF) f.get(bar);
        assertEquals(left, r.left, 0.01f);
        assertEquals(width, r.width(), 0.01f);
    }

    /**
     * Only the count matters to the bar, so the items are left empty.
     */
    private static ArrayList<MYPromote> promotes(int n) {
        ArrayList<MYPromote> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            l.add(new MYPromote());
        }
        return l;
    }

    /**
     * Slots are found by their resource names image_0, image_1 and so on.
     */
    private static View slot(View header, int i) {
        return header.findViewById(UIUtils.getIdByName("image_" + i));
    }

    private static ViewPager pager(View header) {
        return (ViewPager) ((ViewGroup) header.findViewById(R.id.banner_view)).getChildAt(0);
    }

    /**
     * -1 while the banner is hidden, so a hidden header never matches an expected page count.
     */
    private static int pages(View header) {
        return header.findViewById(R.id.banner_view).isShown() ? pager(header).getAdapter().getCount() : -1;
    }

    /**
     * After a jump without animation, the page on screen is the laid-out child whose left edge
     * equals the pager's scroll offset; the wait also covers the layout pass that gives it a
     * width.
     */
    private static void clickPage(View header, int pos) {
        ViewPager p = pager(header);
        p.setCurrentItem(pos, false);
        View[] page = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < p.getChildCount(); i++) {
                View c = p.getChildAt(i);
                if (c.getWidth() > 0 && c.getLeft() == p.getScrollX()) {
                    page[0] = c;
                }
            }
            return page[0] != null;
        });
        page[0].performClick();
    }

    /**
     * Each call consumes the next started intent, so clicks and checks must pair in order.
     */
    private void started(Class<?> cls, String key, String value) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(key));
    }

    private static String get(JsonArray a, int i, String k) {
        return a.get(i).getAsJsonObject().get(k).getAsString();
    }
}
