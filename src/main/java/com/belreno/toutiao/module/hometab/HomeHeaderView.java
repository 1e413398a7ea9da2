/*
 * Builds a header with an auto-playing, looping banner and four image tiles. The constructor
 * inflates the layout, binds the banner, looks up the tiles and hides them. refreshHeaderData
 * sends two separate requests: the banner result replaces mBanners and feeds the banner's image
 * URLs, and the activity result fills the tiles. mBanners is shared by the banner's item adapter
 * and by onItemClick, so banner positions must stay aligned with that list. A tile click reads the
 * info object stored as the tile's tag and opens its url. A banner click opens a product list for
 * that banner's topicId.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.belreno.toutiao.dto.HomeBannerInfoDTO;
import com.belreno.toutiao.model.home.HomeActivityListInfo;
import com.belreno.toutiao.model.home.HomeBannerInfo;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.utils.UiNavigation;

import java.util.ArrayList;

public class HomeHeaderView extends FrameLayout implements BannerView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.banner_view)
    BannerView mBannerView;
    private SimpleDraweeView[] mImages;
    private ArrayList<HomeBannerInfo> mBanners;


    public HomeHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_headre_view, this);
        ButterKnife.bind(this);
        // There are four tiles, found by the ids image_0 to image_3; each starts hidden and uses
        // this view as its click listener.
        mImages = new SimpleDraweeView[4];
        for (int i = 0; i < mImages.length; i++) {
            mImages[i] = findViewById(UIUtils.getIdByName("image_" + i));
            mImages[i].setVisibility(GONE);
            mImages[i].setOnClickListener(this);
        }
        mBannerView.setAutoPlay(true);
        mBannerView.setLoopSlide(true);
        mBannerView.setOnItemClickListener(this);
        mBannerView.setItemAdapter(new BannerView.ItemAdapter() {
            @Override
            public View getItem(Context context, String data, int position) {
                // The data string is ignored, and the page is built from mBanners at the same
                // position; this matches because getImageUrl lists URLs in mBanners order.
                return initiateBannerView(context, mBanners.get(position));
            }
        });
    }

    private View initiateBannerView(Context context, HomeBannerInfo bannerInfo) {
        ImageView iv = new ImageView(context);
        iv.setBackground(getResources().getDrawable(R.drawable.place_holder));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(bannerInfo.getImageUrl()).into(iv);
        return iv;
    }

    public void refreshHeaderData() {
        HomeBannerInfoApi.getHomeBannerInfo(new HttpDelegate<HomeBannerInfoDTO>() {
            @Override
            public void onRequestSuccess(HomeBannerInfoDTO dto) {
                super.onRequestSuccess(dto);
                ArrayList<HomeBannerInfo> list = dto.data;
                // A null or empty banner list leaves the previous banners and the banner view
                // unchanged.
                if (list != null && !list.isEmpty()) {
                    mBanners = list;
                    refreshBannerView();
                }
            }
        });
        // Runs alongside the banner request, and its result fills the image tiles.
        HomeActivityListApi.getActivityList(1, new HttpDelegate<HomeActivityListDTO>() {
            @Override
            public void onRequestSuccess(HomeActivityListDTO dto) {
                refreshActivityView(dto.data);
            }
        });
    }

    private void refreshBannerView() {
        mBannerView.setVisibility(mBanners == null || mBanners.isEmpty() ? GONE : VISIBLE);
        mBannerView.setData(getImageUrl());
        mBannerView.setContentAspectRatio(2.6f);
    }

    private void refreshActivityView(ArrayList<HomeActivityListInfo> list) {
        // A null or empty list returns early and leaves the tiles as they were.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Tiles take list entries by index. With two entries, tiles 0 and 1 show while tiles 2 and
        // 3 hide, and entries past the fourth are not shown. A null entry leaves its tile visible
        // with its earlier image and tag.
        for (int i = 0; i < mImages.length; i++) {
            SimpleDraweeView imageView = mImages[i];
            if (i < list.size()) {
                imageView.setVisibility(VISIBLE);
                HomeActivityListInfo listInfo = list.get(i);
                if (listInfo != null) {
                    Glide.with(this).load(listInfo.image_url).apply(getOptions()).into(imageView);
                    imageView.setTag(listInfo);
                }
            } else {

                imageView.setVisibility(GONE);
            }
        }
    }

    public ArrayList<String> getImageUrl() {
        if (mBanners == null || mBanners.isEmpty()) {
            // Returns null instead of an empty list when there are no banners.
            return null;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (HomeBannerInfo info :
                mBanners) {
            imageUrls.add(info.getImageUrl());
        }
        return imageUrls;
    }

    private RequestOptions getOptions() {
        // Rounds the corners of the tile images with a 16-pixel radius.
        return RequestOptions.bitmapTransform(new RoundedCorners(16));
    }


    @Override
    public void onItemClick(int position) {
        // position indexes mBanners, the same list the banner pages were built from.
        HomeBannerInfo bannerInfo = mBanners.get(position);
        UiNavigation.startProductListActivity(getContext(), bannerInfo.topicId);
    }

    @Override
    public void onClick(View view) {
        // The tag is the info object set in refreshActivityView, and a tile that never received
        // data has no tag and does nothing.
        HomeActivityListInfo activityInfo = (HomeActivityListInfo) view.getTag();
        if (activityInfo != null) {
            UiNavigation.startActivityWithUri(getContext(), activityInfo.url);
        }
    }
}
