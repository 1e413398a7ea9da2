/*
 * Grid cell that inflates its layout, caches the child views and shows one item. The image loads
 * through Glide, the title hides when empty, and the hot count and time text views are filled from
 * the item. Clicking anywhere on the cell opens the item's url when it is non-empty. setData
 * ignores null, so a reused cell passed null keeps showing its previous item.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.utils.UiNavigation;

public class HomeImageItemView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView mProductImageView;
    private TextView mTitleView;

    private ZItemInfo mItemInfo;
    private TextView mHotNumView;
    private TextView mTimeView;

    public HomeImageItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeImageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeImageItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_image_item_view, this);
        mProductImageView = findViewById(R.id.product_image_view);
        mTitleView = findViewById(R.id.title_view);
        mHotNumView = findViewById(R.id.hot_num_view);
        mTimeView = findViewById(R.id.time_view);
        setOnClickListener(this);
    }

    public void setData(ZItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        this.mItemInfo = itemInfo;
        refreshProductView();
    }


    private void refreshProductView() {
        if (mItemInfo == null) {
            return;
        }
        // The same placeholder shows while loading, on a load error, and as the fallback when the
        // image URL is null.
        Glide.with(this).load(mItemInfo.getImageUrl()).
                placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder).into(mProductImageView);
        // An empty or null title collapses the title view instead of leaving a blank line.
        mTitleView.setVisibility(TextUtils.isEmpty(mItemInfo.title) ? GONE : VISIBLE);
        mTitleView.setText(mItemInfo.title);
        mTimeView.setText(mItemInfo.authorName);
        mHotNumView.setText(mItemInfo.hotNum);
        mTimeView.setText(mItemInfo.time);
    }

    @Override
    public void onClick(View view) {
        // The click does nothing until an item with a non-empty url has been set.
        if (mItemInfo != null && !TextUtils.isEmpty(mItemInfo.getUrl())) {
            UiNavigation.startActivityWithUri(getContext(), mItemInfo.getUrl());
        }
    }
}
