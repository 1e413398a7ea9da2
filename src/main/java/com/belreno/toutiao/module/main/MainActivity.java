/*
 * Builds the whole main screen in code: a weighted page area above a fixed-height tab bar, with
 * one page LinearLayout and one tab for each title. select shows exactly one page and marks its
 * tab selected. The first time only, it also fills that page: a header for tabs 0 and 1, then a
 * container holding the tab's fragment. Built pages stay in the FrameLayout, so switching back
 * keeps their content.
 */
package com.belreno.toutiao.module.main;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mia.commons.utils.UIUtils;
import com.belreno.toutiao.R;
import com.belreno.toutiao.module.base.BaseActivity;
import com.belreno.toutiao.module.hometab.GongLueFragment;
import com.belreno.toutiao.module.hometab.HomeAnLiListFragment;
import com.belreno.toutiao.module.hometab.HomeHeaderView;
import com.belreno.toutiao.module.hometab.HomeTabListFragment;
import com.belreno.toutiao.module.hometab.HomeTabListFragment2;
import com.belreno.toutiao.module.hometab.SettingFragment;
import com.belreno.toutiao.module.hometab.TabBarItemView;
import com.belreno.toutiao.module.hometab.ZHomeHeaderView;

/**
 * Launcher: a bottom bar with one TabBarItemView per screen. A screen is built the first time its tab
 * is chosen; the 首页 and 频道 lists get their header above them, filled by refreshHeaderData().
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TITLES and ICONS are parallel: index i gives tab i its label and icon, and the tab's tag and
     * its page share that index.
     */
    private static final String[] TITLES = {"首页", "频道", "案例", "攻略", "设置"};
    private static final int[] ICONS = {R.drawable.tab_home, R.drawable.tab_channel, R.drawable.tab_anli,
            R.drawable.tab_gonglue, R.drawable.tab_setting};
    /**
     * Channel ids of the 首页 and 频道 lists; both are channels of the API server's data.
     */
    static final String HOME_CIDS = "1";
    static final String CHANNEL_CIDS = "2";

    /**
     * Sized from TITLES. A shorter ICONS array therefore throws in onCreate, and an index without
     * its own case in createFragment gets a SettingFragment.
     */
    private final TabBarItemView[] mTabs = new TabBarItemView[TITLES.length];
    private final LinearLayout[] mPages = new LinearLayout[TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout pages = new FrameLayout(this);
        // Height 0 with weight 1 lets the page area take all the height left after the 56 dp bar.
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(56)));
        // Selected tabs draw their text orange and the others grey. The empty state set matches
        // any state, so it has to come last.
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFC9132, 0xFF666666});
        for (int i = 0; i < TITLES.length; i++) {
            mPages[i] = new LinearLayout(this);
            mPages[i].setOrientation(LinearLayout.VERTICAL);
            pages.addView(mPages[i]);
            mTabs[i] = new TabBarItemView(this);
            mTabs[i].setDefaultIconAndText(ICONS[i], TITLES[i]);
            mTabs[i].setTextViewColor(textColors);
            // The tag carries the tab index back to onClick, which unboxes it as an Integer.
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(this);
            bar.addView(mTabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(root);
        select(0);
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }

    private void select(int index) {
        for (int i = 0; i < TITLES.length; i++) {
            mTabs[i].setSelected(i == index);
            mPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        LinearLayout page = mPages[index];
        // A page that already has children was built before; returning here avoids a second header
        // and a second fragment.
        if (page.getChildCount() > 0) {
            return;
        }
        if (index == 0) {
            ZHomeHeaderView header = new ZHomeHeaderView(this);
            page.addView(header);
            header.refreshHeaderData();
        } else if (index == 1) {
            HomeHeaderView header = new HomeHeaderView(this);
            page.addView(header);
            header.refreshHeaderData();
        }
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a distinct container id, and generateViewId gives one
        // that does not clash with resource ids.
        container.setId(View.generateViewId());
        page.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // commit is asynchronous, so the fragment's view appears only after this method returns.
        getFragmentManager().beginTransaction().add(container.getId(), createFragment(index)).commit();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return HomeTabListFragment.newInstance(HOME_CIDS);
            case 1:
                return HomeTabListFragment2.newInstance(CHANNEL_CIDS);
            case 2:
                // The 案例 list gets its channel id as a literal here, unlike the two constants
                // above.
                return HomeAnLiListFragment.newInstance("16");
            case 3:
                return new GongLueFragment();
            default:
                return new SettingFragment();
        }
    }
}
