/*
 * Clicks each of the five tabs of MainActivity in turn and checks that only that tab is selected
 * and that exactly one app fragment is shown, of the class at the same index in SCREENS. Tabs come
 * from a depth-first walk of the window, so their order is layout order. A final click on the
 * first tab checks that the fragment count stays at five, so each screen is built once and reused.
 */
package com.belreno.toutiao.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.belreno.toutiao.ServerTestBase;
import com.belreno.toutiao.module.base.BaseFragment;
import com.belreno.toutiao.module.hometab.GongLueFragment;
import com.belreno.toutiao.module.hometab.HomeAnLiListFragment;
import com.belreno.toutiao.module.hometab.HomeTabListFragment;
import com.belreno.toutiao.module.hometab.HomeTabListFragment2;
import com.belreno.toutiao.module.hometab.SettingFragment;
import com.belreno.toutiao.module.hometab.TabBarItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends ServerTestBase {

    /**
     * Index i is the screen expected for the i-th tab in layout order.
     */
    private static final Class<?>[] SCREENS = {HomeTabListFragment.class, HomeTabListFragment2.class,
            HomeAnLiListFragment.class, GongLueFragment.class, SettingFragment.class};

    @Test
    public void eachTabShowsItsScreenAndOnlyThatOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<TabBarItemView> tabs = new ArrayList<>();
        collectTabs(activity.getWindow().getDecorView(), tabs);
        assertEquals(5, tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int t = 0; t < tabs.size(); t++) {
                // Selection is exclusive: every other tab must report unselected.
                assertEquals(t == i, tabs.get(t).isSelected());
            }
            int shown = 0;
            for (Fragment fragment : screens(activity)) {
                if (fragment.getView().isShown()) {
                    shown++;
                    assertEquals(SCREENS[i], fragment.getClass());
                }
            }
            // Counting shown fragments catches two screens visible at once, which the class check
            // alone would miss.
            assertEquals(1, shown);
        }
        // One fragment per visited tab, none created twice.
        assertEquals(5, screens(activity).size());
        // Coming back to a tab shows the screen it already built.
        tabs.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, screens(activity).size());
        assertTrue(screens(activity).get(0).getView().isShown());
    }

    /** The app's screens, without the fragment Glide adds to watch the Activity. */
    private static List<Fragment> screens(MainActivity activity) {
        List<Fragment> screens = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                screens.add(fragment);
            }
        }
        return screens;
    }

    /**
     * A TabBarItemView is collected without looking inside it; other groups are searched child by
     * child.
     */
    private static void collectTabs(View view, List<TabBarItemView> tabs) {
        if (view instanceof TabBarItemView) {
            tabs.add((TabBarItemView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTabs(group.getChildAt(i), tabs);
            }
        }
    }
}
