/*
 * Shows a static page of design guides and links. The header is pushed below the status bar, and
 * each tappable image opens a fixed web page in the app's web view under a fixed title. Nothing is
 * loaded or refreshed after the views are found; every action lives in the click listeners set in
 * findViews.
 */
package com.belreno.toutiao.module.hometab;

import android.view.View;

import com.belreno.toutiao.R;
import com.belreno.toutiao.module.base.BaseFragment;
import com.belreno.toutiao.utils.StatusBarCompat;
import com.belreno.toutiao.utils.UiNavigation;

public class GongLueFragment extends BaseFragment {


    /**
     * findViews looks up header, image_0 to image_6, image_top_0 to image_top_3 and
     * bottom_banner_view in this layout. Each must exist, or the call on it fails on null.
     */
    @Override
    public int getContentLayout() {
        return R.layout.gong_lue_fragment;
    }

    @Override
    public void findViews(View contentView) {
        // Adjusts the header's top spacing to the status bar height of the hosting activity, so
        // the fragment must be attached when this runs.
        StatusBarCompat.adjustTopNavigationHeight(getActivity(), contentView.findViewById(R.id.header));
        // The seven guide images, image_0 to image_6, each open a different topic page, all under
        // the title "must-read guides".
        contentView.findViewById(R.id.image_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is read at tap time, so a tap after the fragment detaches passes a
                // null context.
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/13", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/16", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/12", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/3", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/5", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/33", "必读攻略");
            }
        });
        contentView.findViewById(R.id.image_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://mapp.to8to.com/specialTopic/detail/25", "必读攻略");
            }
        });
        // The four top tiles open pages titled award-winning works, design standards lookup,
        // software shortcut list and national design trends.
        contentView.findViewById(R.id.image_top_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://small.justeasy.cn/piclink/201911/20191126103805_5ddc900d5c39d.jpg", "获奖作品");
            }
        });
        contentView.findViewById(R.id.image_top_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://jeapp.justeasy.cn/Api/billboard/lists.html", "设计规范查询");
            }
        });
        contentView.findViewById(R.id.image_top_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://jeapp.justeasy.cn/explore/max3d.html", "软件快捷键大全");
            }
        });
        contentView.findViewById(R.id.image_top_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://jeapp.justeasy.cn/race.html?curtime=1634660968691&referer=android&uid=1000001&isBigScreen=1&nonce=YOUR_NONCE&version=1.4.5&username=sample_user&token=YOUR_TOKEN&isfrom=findPage", "全国设计风向");
            }
        });
        // The bottom banner opens a page titled design news.
        contentView.findViewById(R.id.bottom_banner_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigation.startWebViewActivity(getContext(), "https://jeapp.justeasy.cn/edu/news.html?page=1&curtime=1634661355978&referer=android&uid=1000001&isBigScreen=1&nonce=YOUR_NONCE&version=1.4.5&username=sample_user&token=YOUR_TOKEN&isfrom=collegeBase", "设计资讯");
            }
        });
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void process() {

    }

    /**
     * Only defers to the base class; nothing is reloaded when the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
    }
}
