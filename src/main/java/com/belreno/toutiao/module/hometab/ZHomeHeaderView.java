/*
 * Header for the home list, with an auto-playing, looping banner, a promotion column and up to
 * four activity images. refreshHeaderData sends two requests. The banner response's first group
 * replaces the banner list, and its second group becomes the promotion column entries. The
 * activity list response fills the image slots. A banner click opens the topic's product list when
 * the banner has no URL and a web page otherwise. An activity image carries its
 * HomeActivityListInfo as a tag, and a click on it opens that item's URL.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.UIUtils;
import com.mia.commons.widget.BannerView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.api.HomeActivityListApi;
import com.belreno.toutiao.api.HomeBannerInfoApi;
import com.belreno.toutiao.dto.HomeActivityListDTO;
import com.belreno.toutiao.dto.ZHomeBannerInfoDTO;
import com.belreno.toutiao.model.MYPromote;
import com.belreno.toutiao.model.home.HomeActivityListInfo;
import com.belreno.toutiao.model.home.HomeBannerInfo;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.utils.UiNavigation;

import java.util.ArrayList;

public class ZHomeHeaderView extends FrameLayout implements BannerView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.banner_view)
    BannerView mBannerView;
    /**
     * Shared by the banner adapter, getImageUrl and onItemClick, which all index it by banner
     * position; only a non-empty first group replaces it.
     */
    private ArrayList<HomeBannerInfo> mBanners;
    private SimpleDraweeView[] mImages;

    @BindView(R.id.homepage_top_promote)
    HomeOperationColumnView mPromoteView;

    public ZHomeHeaderView(Context context) {
        this(context, null);
    }

    public ZHomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.z_home_headre_view, this);
        ButterKnife.bind(this);
        // Four activity slots looked up by the names image_0 to image_3, so the layout must hold
        // all four.
        mImages = new SimpleDraweeView[4];
        for (int i = 0; i < mImages.length; i ++) {
            mImages[i] = findViewById(UIUtils.getIdByName("image_" + i));
            // Hidden until activity data arrives.
            mImages[i].setVisibility(GONE);
            mImages[i].setOnClickListener(this);
        }
        mBannerView.setAutoPlay(true);
        mBannerView.setLoopSlide(true);
        mBannerView.setIndicatorDotColor(0xFFFEFEFE, 0xFFFC9132);
        mBannerView.setOnItemClickListener(this);
        mBannerView.setItemAdapter(new BannerView.ItemAdapter() {
            @Override
            public View getItem(Context context, String bannerUrl, int position) {
                // The position indexes mBanners, which lines up with the URL list because
                // getImageUrl builds that list from the same mBanners in order.
                return initiateBannerView(context, mBanners.get(position));
            }
        });
    }

    private View initiateBannerView(Context context, HomeBannerInfo info) {
        ImageView imageView = new ImageView(context);
        // The placeholder background stays behind the image until Glide finishes loading.
        imageView.setBackground(getResources().getDrawable(R.drawable.place_holder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(info.getImageUrl()).into(imageView);
        return imageView;
    }


    public void refreshHeaderData() {
        HomeBannerInfoApi.getZHomeBannerInfo(new HttpDelegate<ZHomeBannerInfoDTO>() {
            @Override
            public void onRequestSuccess(ZHomeBannerInfoDTO bannerInfoDTO) {
                super.onRequestSuccess(bannerInfoDTO);
                // The first group holds the banners. No group, or a null or empty first group,
                // leaves the current banners unchanged.
                ArrayList<HomeBannerInfo> homeBannerInfoArrayList = bannerInfoDTO.list.isEmpty() ? null : bannerInfoDTO.list.get(0);
                if (homeBannerInfoArrayList != null && !homeBannerInfoArrayList.isEmpty()) {
                    mBanners = homeBannerInfoArrayList;
                    refreshBannerView();
                }
                // A second group, when present, is turned into promotion entries using each item's
                // preview as icon and its title as name.
                if (bannerInfoDTO.list.size() >= 2) {
                    ArrayList<HomeBannerInfo> promoteArray = bannerInfoDTO.list.get(1);
                    ArrayList<MYPromote> promoteList = new ArrayList<>();
                    for (HomeBannerInfo promoteInfo : promoteArray) {
                        MYPromote promote = new MYPromote();
                        promote.icon = promoteInfo.preview;
                        promote.name = promoteInfo.title;
                        // An entry titled "商城" gets a fixed mall URL in place of its own; title is
                        // dereferenced here, so every entry needs one.
                        if (promoteInfo.title.equals("商城")) {
                            promote.url = "https://mall.example/edu/index";
                        }else {
                            promote.url = promoteInfo.url;
                        }
                        promoteList.add(promote);
                    }
                    mPromoteView.setData(promoteList);
                }
            }
        });
        // Only the first page of activities is requested.
        HomeActivityListApi.getActivityList(1, new HttpDelegate<HomeActivityListDTO>() {
            @Override
            public void onRequestSuccess(HomeActivityListDTO listDTO) {
                // data goes through unchecked; refreshActivityView ignores a null or empty list.
                refreshActivityView(listDTO.data);
            }
        });
    }

    private void refreshBannerView() {
        mBannerView.setVisibility( (mBanners != null && !mBanners.isEmpty()) ? VISIBLE : GONE);
        mBannerView.setData(getImageUrl());
        mBannerView.setContentAspectRatio(1.82f);
    }

    private void refreshActivityView(ArrayList<HomeActivityListInfo> activityList) {
        // A null or empty list leaves the slots as they were, which at first means all hidden.
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        // Slots beyond the list are hidden: 3 activities show image_0 to image_2 and hide image_3,
        // while 6 activities show only the first four.
        for (int i = 0; i < mImages.length; i ++) {
            SimpleDraweeView image = mImages[i];
            if (i < activityList.size()) {
                image.setVisibility(VISIBLE);
                HomeActivityListInfo info = activityList.get(i);
                // A null entry leaves its slot visible without loading an image or changing its
                // tag.
                if (info != null) {
                    Glide.with(this).load(info.image_url).apply(getOptions()).into(image);
                    image.setTag(info);
                }
            } else {
                image.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns null when there are no banners; otherwise one URL per banner, in the same order as
     * mBanners.
     */
    public ArrayList<String> getImageUrl() {
        if (mBanners == null || mBanners.isEmpty()) {
            return null;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (HomeBannerInfo info : mBanners) {
            imageUrls.add(info.getImageUrl());
        }
        return imageUrls;
    }

    private RequestOptions getOptions() {
        // Rounds image corners with a 16 px radius.
        return RequestOptions.bitmapTransform(new RoundedCorners(16));
    }


    @Override
    public void onItemClick(int position) {
        HomeBannerInfo info = mBanners.get(position);
        // A banner with an empty URL opens the product list for its topicId instead of a web page.
        if (TextUtils.isEmpty(info.url)) {
            UiNavigation.startProductListActivity(getContext(), info.topicId);
        } else {
            UiNavigation.startWebViewActivity(getContext(), info.url);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the activity image views use this listener, so the tag is either null before data
        // arrives or the HomeActivityListInfo set in refreshActivityView.
        HomeActivityListInfo info = (HomeActivityListInfo) v.getTag();
        if (info != null) {
            UiNavigation.startActivityWithUri(getContext(), info.url);
        }
    }
}
