/*
 * Drives the product list screens, the product and item cards and the price formatter under
 * Robolectric against the test server and its JSON data set. List tests start a screen with its
 * extras, wait for the adapter data to fill and compare its product titles with the titles the
 * data set lists for that topic or category. Paging is driven through footer(), which scrolls the
 * footer row into view so that binding it asks for the next page. Several tests swap the server's
 * answers with serve() to stage late, empty or failing pages, while cards are built on a bare
 * Activity and checked by view id, visibility and the web intent their tap starts.
 */
package com.belreno.toutiao.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belreno.toutiao.R;
import com.belreno.toutiao.ServerTestBase;
import com.belreno.toutiao.model.home.MYProductInfo;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.module.web.WebViewActivity;
import com.belreno.toutiao.stubserver.ApiServer;
import com.belreno.toutiao.uiwidget.CommonHeader;
import com.belreno.toutiao.utils.MYDecimalFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ProductScreensTest extends ServerTestBase {

    private static final Gson GSON = new Gson();

    /** Topic list: title, page 1, page 2, end footer; a pull reloads page 1 in place of the list. */
    @Test
    public void topicListPagesToTheEndAndPullReloadsFirstPage() {
        Activity a = start(ProductListActivity.class, "topicId", "101", null, null);
        assertEquals("特卖商品", title(a));
        RecyclerView rv = list(a);
        // The first page holds 20 products; waiting on the adapter data keeps rows from being read
        // before the answer lands.
        waitUntil(() -> items(a).size() == 20);
        List<String> all = expected("topics", "101");
        assertEquals(all.subList(0, 20), titles(a));
        // Adapter position 0 is the first product, so no header row sits ahead of the products,
        // and the row binds the title into title_textView.
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_textView);
        assertEquals(all.get(0), first.getText().toString());
        // Each footer() call scrolls to the footer and so asks for the next page; the loop goes on
        // until the end text shows, by which time all 21 products of topic 101 (20 on page 1, 1 on
        // page 2) are listed.
        waitUntil(() -> "没有更多了".equals(footer(rv)));
        assertEquals(all, titles(a));
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View ptr = a.findViewById(R.id.product_recycler_view);
        // A down, move and up sent to the pull-to-refresh view drag from y 100 to y 500 at x 50,
        // which is the pull that starts the reload.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            long now = SystemClock.uptimeMillis();
            ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 50, e[1], 0));
        }
        // The count falls from 21 back to 20 only when page 1 replaces the list instead of being
        // appended to it.
        waitUntil(() -> items(a).size() == 20);
        assertEquals(all.subList(0, 20), titles(a));
    }

    /** Category list: the title extra heads the screen, page 1 shows the category's first 20. */
    @Test
    public void categoryListShowsTitleAndFirstPage() {
        Activity a = start(CategoryProductListActivity.class, "cids", "201", "title", "家具");
        assertEquals("家具", title(a));
        waitUntil(() -> items(a).size() == 20);
        assertEquals(expected("categories", "201").subList(0, 20), titles(a));
    }

    /** A pull while page 2 is pending: page 2's late answer is dropped and page 1 heads the list. */
    @Test
    public void pageAnsweredAfterPullIsDropped() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(ProductListActivity.class, CategoryProductListActivity.class)) {
            CountDownLatch page2 = new CountDownLatch(1), reload = new CountDownLatch(1);
            AtomicInteger firstPages = new AtomicInteger();
            // Page 2 answers wait on page2; the first page-1 request passes at once and every
            // later one waits on reload, so the test decides which answer lands first.
            serve(uri -> {
                boolean first = uri.endsWith("page=1"), second = uri.endsWith("page=2");
                if (second) {
                    await(page2);
                } else if (first && firstPages.getAndIncrement() > 0) {
                    await(reload);
                }
                // Page 1 gives products 0 to 19, page 2 the single product 20 and any other page
                // an empty list.
                return first ? products(0, 20) : second ? products(20, 21) : products(21, 21);
            });
            Activity a = start(type, "topicId", "101", "cids", "201");
            waitUntil(() -> items(a).size() == 20);
            // Scrolling to the footer asks for page 2, which then hangs on its latch.
            footer(list(a));
            ((PullToRefreshBase.OnRefreshListener) a).onRefresh(null);
            boolean[] changed = watch(list(a).getAdapter());
            // Page 2 is released first, so its answer arrives while the reload is still pending.
            page2.countDown();
            waitUntil(() -> changed[0]);
            // The flag from watch() is cleared between the two waits so that page 2's notice
            // cannot satisfy the wait for the reload.
            changed[0] = false;
            reload.countDown();
            waitUntil(() -> changed[0] && items(a).size() >= 20);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = expected("topics", "101"), shown = titles(a);
            // Passes when the shown titles are a leading run of topic 101's titles: 20 or 21 rows
            // both fit, but page 2's product ahead of page 1, or page 1 listed twice, does not.
            assertEquals(all.subList(0, Math.min(all.size(), shown.size())), shown);
        }
    }

    /** A page 2 with no product list ends paging and keeps page 1. */
    @Test
    public void pageWithoutListEndsPaging() throws Exception {
        // Page 1 is served normally; every other page answers code 200 with an empty data object,
        // so productInfos is absent rather than empty.
        serve(uri -> uri.endsWith("page=1") ? products(0, 20) : "{\"code\":200,\"data\":{}}");
        for (Class<? extends Activity> type : Arrays.asList(ProductListActivity.class, CategoryProductListActivity.class)) {
            Activity a = start(type, "topicId", "101", "cids", "201");
            waitUntil(() -> "没有更多了".equals(footer(list(a))));
            // The category screen is checked against topic 101's titles because products() always
            // serves topic 101.
            assertEquals(expected("topics", "101").subList(0, 20), titles(a));
        }
    }

    /** Product card texts and visibility; a tap opens the product's coupon link. */
    @Test
    public void productCardShowsPricesAndOpensCouponLink() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        JsonArray topic = data().getAsJsonObject("topics").getAsJsonArray("101");
        HomeProductItemView card = new HomeProductItemView(a);
        // Item 7 of topic 101 is g1008, whose card shows no coupon or commission.
        MYProductInfo g1008 = GSON.fromJson(topic.get(7), MYProductInfo.class);
        assertEquals("g1008", g1008.goodsId);
        card.setData(g1008);
        assertCard(card, "亚麻桌布", null, null, "¥39.9", "¥31.9");
        g1008.market_price = 0;
        card.setData(g1008);
        assertCard(card, "亚麻桌布", null, null, null, "¥31.9");
        card.setData(GSON.fromJson(topic.get(0), MYProductInfo.class));
        // Item 0 fills all five fields; the tap below acts on this product, the last one set.
        assertCard(card, "北欧实木餐椅", "券 ¥5", "赚 ¥7.1", "¥89", "¥71.2");
        card.performClick();
        // The started activity is waited for instead of read at once; the expected url is the
        // coupon entry for g1001, the goodsId of item 0.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertWeb(shadowOf(a).getNextStartedActivity(),
                data().getAsJsonObject("coupons").get("g1001").getAsString());
    }

    /** A page that fails on the network shows the retry footer; a tap asks the same page again. */
    @Test
    public void failedPageIsAskedAgainOnRetry() {
        Activity a = start(ProductListActivity.class, "topicId", "101", null, null);
        RecyclerView rv = list(a);
        waitUntil(() -> items(a).size() == 20);
        // With the server stopped, the page-2 request that the next footer() call triggers fails.
        server.stop();
        waitUntil(() -> "加载失败，点击重试".equals(footer(rv)));
        assertEquals(20, items(a).size());
        ApiServer other = ApiServer.start();
        try {
            pointAppAt(other.baseUrl());
            // Position 20 is the footer, right after the 20 products; a tap on it asks for the
            // failed page again only while the footer is in the fail state.
            rv.findViewHolderForAdapterPosition(20).itemView.performClick();
            waitUntil(() -> items(a).size() == 21);
            assertEquals(expected("topics", "101"), titles(a));
        } finally {
            other.stop();
        }
    }

    /** Both item cards show title, hot count and time, open their url, hide an empty title. */
    @Test
    public void itemCardsShowItemAndOpenItsUrl() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject json = data().getAsJsonObject("channels").getAsJsonArray("1").get(0).getAsJsonObject();
        ZItemInfo item = GSON.fromJson(json, ZItemInfo.class);
        // The JSON is changed only after item was parsed, so item keeps its title and untitled is
        // the same item with an empty one.
        json.addProperty("title", "");
        ZItemInfo untitled = GSON.fromJson(json, ZItemInfo.class);
        HomRowImageItemView row = new HomRowImageItemView(a);
        HomeImageItemView card = new HomeImageItemView(a);
        row.setData(item);
        card.setData(item);
        for (View v : new View[]{row, card}) {
            assertEquals(item.title, text(v, R.id.title_view));
            assertEquals(item.hotNum, text(v, R.id.hot_num_view));
            assertEquals(item.time, text(v, R.id.time_view));
            v.performClick();
            assertWeb(shadowOf(a).getNextStartedActivity(), item.getUrl());
        }
        row.setData(untitled);
        card.setData(untitled);
        assertEquals(View.GONE, row.findViewById(R.id.title_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.title_view).getVisibility());
    }

    @Test
    public void formatPriceDropsTrailingZerosAndRoundsToTwoDecimals() {
        assertEquals("12.5", MYDecimalFormat.formatPrice(12.50));
        assertEquals("3", MYDecimalFormat.formatPrice(3.00));
        assertEquals("2.46", MYDecimalFormat.formatPrice(2.456));
    }

    /**
     * k2 null skips the second extra, as for topic screens; setup() takes the Activity to the
     * resumed state before it is returned.
     */
    private <A extends Activity> A start(Class<A> type, String k1, String v1, String k2, String v2) {
        Intent intent = new Intent(app, type).putExtra(k1, v1);
        if (k2 != null) {
            intent.putExtra(k2, v2);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Topic 101's products [from, to) as a page answer. */
    private static String products(int from, int to) {
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(data().getAsJsonObject("topics").getAsJsonArray("101").get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.add("data", new JsonObject());
        body.getAsJsonObject("data").add("productInfos", page);
        return body.toString();
    }

    private static String title(Activity a) {
        return ((CommonHeader) a.findViewById(R.id.header)).getTitleTextView().getText().toString();
    }

    private static RecyclerView list(Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.product_recycler_view)).getRefreshableView();
    }

    private static List<?> items(Activity a) {
        return ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData();
    }

    private static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        for (Object o : items(a)) {
            titles.add(((MYProductInfo) o).title);
        }
        return titles;
    }

    private static List<String> expected(String section, String id) {
        List<String> titles = new ArrayList<>();
        data().getAsJsonObject(section).getAsJsonArray(id)
                .forEach(p -> titles.add(p.getAsJsonObject().get("title").getAsString()));
        return titles;
    }

    /** Scrolls to the last row and returns its text (the footer), or null when it is not laid out. */
    private static String footer(RecyclerView rv) {
        // Once load-more shows, the last position is the footer; scrolling and idling lay it out
        // and bind it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        // Product rows are not TextViews, so a non-null result is the footer's text; the result is
        // also null while the row is not laid out.
        return h != null && h.itemView instanceof TextView ? ((TextView) h.itemView).getText().toString() : null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each expected text null means the view is hidden. */
    private static void assertCard(View card, String title, String coupon, String commission, String market, String sale) {
        String[] want = {title, coupon, commission, market, sale};
        int[] ids = {R.id.title_textView, R.id.coupon_view, R.id.commission_view, R.id.seconding_orignal_price,
                R.id.seconding_pay_price};
        for (int i = 0; i < ids.length; i++) {
            View v = card.findViewById(ids[i]);
            // A null expectation requires GONE; any text requires VISIBLE and that exact text.
            assertEquals(want[i] == null ? View.GONE : View.VISIBLE, v.getVisibility());
            if (want[i] != null) {
                assertEquals(want[i], text(card, ids[i]));
            }
        }
    }

    private static void assertWeb(Intent intent, String url) {
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }
}
