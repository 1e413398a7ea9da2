/*
 * Robolectric tests for the three home lists (首页, 频道, 案例), run inside MainActivity or a bare host
 * activity against the local API server. Each test reaches a product_recycler_view through screen
 * or host and waits for the adapter data to reach a size. check then binds rows by hand and
 * compares titles and ad rows with expected, which is built from the channel data in the server's
 * JSON. scrollEnd drives paging, and footer reads the last row's text to detect the end and retry
 * states. Ads are turned off by the ad helper's noFill flag, which ServerTestBase clears before
 * each test.
 */
package com.belreno.toutiao.module.hometab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.belreno.toutiao.R;
import com.belreno.toutiao.ServerTestBase;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.module.main.MainActivity;
import com.belreno.toutiao.stubserver.ApiServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeListsTest extends ServerTestBase {

    /**
     * Built on the first screen call and reused, so later tab clicks switch screens within one
     * activity.
     */
    private MainActivity main;

    /** 首页: page 1 with two ads merged, page 2 without, then the end footer. */
    @Test
    public void homeListMergesAdsAndPages() {
        RecyclerView rv = (RecyclerView) screen(0, HomeTabListFragment.class);
        // 22 rows are page 1's 20 items plus two ads.
        waitUntil(() -> data(rv).size() == 22);
        assertEquals(2, check(rv, 0, 0, expected("1", 0, 20, true)).size());
        scrollEnd(rv);
        // Page 2 adds five items. That is fewer than the ten rows after which an ad goes, so no ad
        // is added and the total is 27.
        waitUntil(() -> data(rv).size() == 27);
        check(rv, 0, 22, expected("1", 20, 25, true));
        scrollEnd(rv);
        // A further scroll yields the end footer and no new rows.
        waitUntil(() -> "没有更多了".equals(footer(rv)));
        assertEquals(27, data(rv).size());
    }

    /** 频道: the same merge in two columns; page 2 appends its items and repeats no ad. */
    @Test
    public void channelListMergesAdsOncePerPage() {
        RecyclerView rv = (RecyclerView) screen(1, HomeTabListFragment2.class);
        waitUntil(() -> data(rv).size() == 22);
        // The set checks that the two ads are distinct.
        assertEquals(2, new HashSet<>(check(rv, 0, 0, expected("2", 0, 20, true))).size());
        scrollEnd(rv);
        // Waiting for at least 24 and then draining the looper lets any late ad merge land, so the
        // exact 24 proves page 2 got no ad.
        waitUntil(() -> data(rv).size() >= 24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, data(rv).size());
        check(rv, 0, 22, expected("2", 20, 22, true));
    }

    /** 案例: header then its channel's page 1; a pull reloads page 1 and replaces the list. */
    @Test
    public void anLiListPullRefreshReplacesList() {
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) screen(2, HomeAnLiListFragment.class);
        RecyclerView rv = ptr.getRefreshableView();
        waitUntil(() -> data(rv).size() == 20);
        // Row 0 is the image header, so checks use an offset of one.
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView instanceof HomeImageHeaderView);
        check(rv, 1, 0, expected("16", 0, 20, false));
        boolean[] changed = watch(rv.getAdapter());
        long t = SystemClock.uptimeMillis();
        // Down at y 100, a move to y 500 and an up, 50 ms apart, make a 400 px downward pull that
        // starts a refresh.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 100 : 500, 0));
        }
        waitUntil(() -> changed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The reloaded page 1 replaces the list: still 20 rows, the same titles, nothing appended.
        assertEquals(20, data(rv).size());
        check(rv, 1, 0, expected("16", 0, 20, false));
        RecyclerView three = ((PullToRefreshRecyclerView) host(HomeAnLiListFragment.newInstance("3"))).getRefreshableView();
        waitUntil(() -> data(three).size() > 0);
        // Channel 3 has four items, which this list shows after its header.
        check(three, 1, 0, expected("3", 0, 4, false));
    }

    /** A short page, or ads that do not fill, lose no item and add no ad row. */
    @Test
    public void noAdWithoutFillOrOnShortPage() {
        RecyclerView shortList = host(HomeTabListFragment.newInstance("3"));
        waitUntil(() -> data(shortList).size() > 0);
        // Four items are below the ten needed for an ad, so no ad row is added.
        assertEquals(4, data(shortList).size());
        check(shortList, 0, 0, expected("3", 0, 4, false));

        // With noFill set the ads never arrive, and the 20 items must still show without gaps.
        AdHelperNativePro.noFill = true;
        RecyclerView rv = (RecyclerView) screen(0, HomeTabListFragment.class);
        waitUntil(() -> data(rv).size() > 0);
        assertEquals(20, data(rv).size());
        check(rv, 0, 0, expected("1", 0, 20, false));
    }

    /** A failed load-more shows the retry footer; tapping it loads the same page again. */
    @Test
    public void failedLoadMoreRetriesSamePage() {
        RecyclerView rv = (RecyclerView) screen(0, HomeTabListFragment.class);
        waitUntil(() -> data(rv).size() == 22);
        // Stopping the server makes the next page request fail.
        server.stop();
        scrollEnd(rv);
        waitUntil(() -> "加载失败，点击重试".equals(footer(rv)));
        ApiServer other = ApiServer.start();
        try {
            pointAppAt(other.baseUrl());
            // The last row is the retry footer; the app now points at the new server, so the same
            // page 2 must load.
            last(rv).performClick();
            waitUntil(() -> data(rv).size() == 27);
            check(rv, 0, 22, expected("1", 20, 25, true));
            // Page 1 and its two ads are untouched by the retry.
            assertEquals(2, check(rv, 0, 0, expected("1", 0, 20, true)).size());
        } finally {
            other.stop();
        }
    }

    /** Load-more while a page's ads load asks for no page twice; every item shows once, in order. */
    @Test
    public void pageIsNotAskedAgainWhileItsAdsLoad() {
        List<String> all = new ArrayList<>();
        for (String cid : new String[]{"1", "2"}) {
            // The reference order is all of channel 1's titles followed by all of channel 2's,
            // matching the "1,2" fragments.
            data().getAsJsonObject("channels").getAsJsonArray(cid)
                    .forEach(e -> all.add(e.getAsJsonObject().get("title").getAsString()));
        }
        for (Fragment f : new Fragment[]{HomeTabListFragment.newInstance("1,2"), HomeTabListFragment2.newInstance("1,2")}) {
            RecyclerView rv = host(f);
            waitUntil(() -> data(rv).size() == 22);
            RecyclerView.Adapter<?> a = rv.getAdapter();
            boolean[] fired = {false};
            a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Page 2 is back and its ads are still to come: bind the footer as a layout would.
                    if (!fired[0] && data(rv).size() == 22) {
                        fired[0] = true;
                        rebind(a, rv, start);
                    }
                }
            });
            scrollEnd(rv);
            // Scrolling on every poll keeps asking for pages until the end footer appears.
            waitUntil(() -> {
                scrollEnd(rv);
                return "没有更多了".equals(footer(rv));
            });
            List<String> titles = new ArrayList<>();
            for (Object o : data(rv)) {
                if (((ZItemInfo) o).mAdData == null) {
                    titles.add(((ZItemInfo) o).title);
                }
            }
            // Non-ad titles equal to the reference mean no page was fetched twice or skipped.
            assertEquals(all, titles);
        }
    }

    /** An answer with no list shows an empty list in both home lists. */
    @Test
    public void answerWithoutListShowsEmptyList() throws Exception {
        // A reply with code 200 but no list must leave both lists visible and empty.
        serve(uri -> "{\"code\":200}");
        for (Fragment f : new Fragment[]{HomeTabListFragment.newInstance("1"), HomeTabListFragment2.newInstance("1")}) {
            RecyclerView rv = host(f);
            waitUntil(() -> rv.getVisibility() == View.VISIBLE);
            assertEquals(0, rv.getAdapter().getItemCount());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rebind(RecyclerView.Adapter a, RecyclerView rv, int position) {
        a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(position)), position);
    }

    /**
     * Adds the fragment to a bare activity's content and drains the looper so its view exists.
     */
    private static <V extends View> V host(Fragment f) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return f.getView().findViewById(R.id.product_recycler_view);
    }

    /** Clicks the bottom-bar tab and returns its screen's product_recycler_view. */
    private View screen(int index, Class<? extends Fragment> type) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((TabBarItemView) ((ViewGroup) root.getChildAt(1)).getChildAt(index)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.product_recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The adapter's data list, which leaves out header and footer rows.
     */
    private static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** Titles of channel items [from, to); with ads, null marks an ad after each 10 merged rows. */
    private static List<String> expected(String cid, int from, int to, boolean ads) {
        List<String> titles = new ArrayList<>();
        for (int k = from; k < to; k++) {
            if (ads && (k - from == 10 || k - from == 19)) {
                titles.add(null);
            }
            titles.add(data().getAsJsonObject("channels").getAsJsonArray(cid).get(k)
                    .getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** Binds the rows from data index first on and compares them with exp; returns the ad titles. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> check(RecyclerView rv, int headers, int first, List<String> exp) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> ads = new ArrayList<>();
        for (int k = 0; k < exp.size(); k++) {
            // Adapter positions include the headers, while data indexes do not.
            int pos = headers + first + k;
            ZItemInfo item = (ZItemInfo) data(rv).get(first + k);
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
            a.bindViewHolder(h, pos);
            if (exp.get(k) == null) {
                assertNotNull("ad at " + pos, item.mAdData);
                String title = ((TextView) h.itemView.findViewById(R.id.ad_title)).getText().toString();
                // Ad rows are recognised by the "推广内容" prefix of their title.
                assertTrue(title, title.startsWith("推广内容"));
                ads.add(title);
            } else {
                assertNull("no ad at " + pos, item.mAdData);
                assertEquals(exp.get(k), ((TextView) h.itemView.findViewById(R.id.title_view)).getText().toString());
            }
        }
        return ads;
    }

    private static void scrollEnd(RecyclerView rv) {
        // The last adapter position is the footer; reaching it and draining the looper is what
        // requests the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View last(RecyclerView rv) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        // Null while the last row is not laid out.
        return h == null ? null : h.itemView;
    }

    private static String footer(RecyclerView rv) {
        View v = last(rv);
        // Returns "" when the last row is missing or is not a plain TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
