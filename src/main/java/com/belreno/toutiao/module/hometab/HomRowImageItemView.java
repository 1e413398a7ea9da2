/*
 * A clickable row that shows one item's image, title, hot count and time, and opens the item's URL
 * through the app's URI navigation when tapped. setData stores the item and refreshes the child
 * views, which the constructor finds once after inflating the row layout.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.utils.UiNavigation;

public class HomRowImageItemView extends LinearLayout implements View.OnClickListener {


    private SimpleDraweeView mProductImageView;
    private TextView mTitleView;
    private TextView mHotNumView;
    private TextView mTimeView;
    private ZItemInfo mItemInfo;

    public HomRowImageItemView(Context context) {
        this(context, null);
    }

    public HomRowImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomRowImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_row_image_item_view, this);
        mProductImageView = findViewById(R.id.product_image_view);
        mTitleView = findViewById(R.id.title_view);
        mHotNumView = findViewById(R.id.hot_num_view);
        mTimeView = findViewById(R.id.time_view);
        setOnClickListener(this);
    }


    /**
     * A null item is ignored, so the row keeps showing whatever it showed before.
     */
    public void setData(ZItemInfo itemInfo) {
        if (itemInfo == null){
            return;
        }
        mItemInfo = itemInfo;
        refreshProductView();
    }

    private void refreshProductView(){
        if (mItemInfo == null){
            return;
        }
        // The same placeholder shows while loading, when loading fails, and when the image URL is
        // null (Glide's fallback).
        Glide.with(this)
                .load(mItemInfo.getImageUrl())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder)
                .into(mProductImageView);

        // The title is hidden rather than left as empty space when it has no text.
        mTitleView.setVisibility(TextUtils.isEmpty(mItemInfo.title) ? GONE : VISIBLE);
        mTitleView.setText(mItemInfo.title);
        mTimeView.setText(mItemInfo.authorName);
        mHotNumView.setText(mItemInfo.hotNum);
        mTimeView.setText(mItemInfo.time);

    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until an item with a non-empty URL is set.
        if (mItemInfo != null && !TextUtils.isEmpty(mItemInfo.getUrl())){
            UiNavigation.startActivityWithUri(getContext(), mItemInfo.getUrl());
        }
    }
}
