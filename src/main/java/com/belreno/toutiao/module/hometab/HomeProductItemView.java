/*
 * Renders one MYProductInfo as a card and turns a tap into a coupon link request. The constructor
 * inflates the layout and finds the views, and setData must come after that. setData stores the
 * item, and showItem fills every view from it. A tap calls CouponLinkApi.tagterCoupon, which opens
 * the returned link in the web screen.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.MiaTextUtils;
import com.mia.commons.widget.DeleteLineTextView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.api.CouponLinkApi;
import com.belreno.toutiao.model.home.MYProductInfo;
import com.belreno.toutiao.utils.MYDecimalFormat;

/**
 * Product card showing image, title, coupon, commission, struck-through market price and sale
 * price.
 */
public class HomeProductItemView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private SimpleDraweeView mSkuImageView;
    private TextView mTitleTextView;
    private TextView mCouponView;
    private TextView mCommissionView;
    private DeleteLineTextView mSecondKillOriginalPriceView;
    private TextView mSecondKillSalePriceView;

    /**
     * The item last passed to setData. It is null until then, and onClick checks for that before
     * requesting a coupon link.
     */
    private MYProductInfo mCurrentItemInfo;

    public HomeProductItemView(Context context) {
        this(context, null);
    }

    public HomeProductItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children, and initView
        // then looks them up by id.
        inflate(context, R.layout.home_hot_product_item_view, this);
        initView();
    }

    private void initView() {
        mSkuImageView = findViewById(R.id.skuImage);
        mTitleTextView = findViewById(R.id.title_textView);
        mCouponView = findViewById(R.id.coupon_view);
        mCommissionView = findViewById(R.id.commission_view);
        mSecondKillOriginalPriceView = findViewById(R.id.seconding_orignal_price);
        mSecondKillSalePriceView = findViewById(R.id.seconding_pay_price);
        // The whole card is the click target; a tap on a child view that does not consume clicks
        // also reaches onClick.
        setOnClickListener(this);
    }

    /**
     * itemInfo must not be null, because showItem reads its fields directly.
     */
    public void setData(MYProductInfo itemInfo) {
        mCurrentItemInfo = itemInfo;
        showItem();

    }

    private void showItem() {
        // The placeholder covers loading, a failed load, and a null URL (Glide's fallback).
        Glide.with(this).load(mCurrentItemInfo.getFirstPic()).
                placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder).into(mSkuImageView);
        // A null or empty title removes the title view from the layout with GONE, instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(mCurrentItemInfo.title)) {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(mCurrentItemInfo.title);
        } else {
            mTitleTextView.setVisibility(GONE);
        }

        setSecondKillPrice();
    }

    private void setSecondKillPrice() {
        // The text is always set, but the view is shown only when the coupon is above zero.
        String coupon = "券 " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.coupon);
        mCouponView.setText(coupon);
        mCouponView.setVisibility(mCurrentItemInfo.coupon <= 0 ? GONE : VISIBLE);
        // The commission follows the coupon's rule: zero or a negative amount hides it. With
        // coupon 5 and commission 0, only the coupon tag shows.
        String commission = "赚 " + MiaTextUtils.getString(R.string.rmb_flag) + MYDecimalFormat.formatPrice(mCurrentItemInfo.commission);
        mCommissionView.setVisibility(mCurrentItemInfo.commission <= 0 ? GONE : VISIBLE);
        mCommissionView.setText(commission);
        // A market price of zero or less hides the struck-through price.
        mSecondKillOriginalPriceView.setVisibility(mCurrentItemInfo.market_price <= 0 ? GONE : VISIBLE);
        mSecondKillOriginalPriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getMarketPrice());
        // The sale price has no visibility rule, so it shows even when it is zero.
        mSecondKillSalePriceView.setText(MiaTextUtils.getString(R.string.rmb_flag) + mCurrentItemInfo.getSalePrice());
    }

    /**
     * Taps do nothing until data with a non-empty goodsId is set.
     */
    @Override
    public void onClick(View view) {
        if (mCurrentItemInfo != null && !TextUtils.isEmpty(mCurrentItemInfo.goodsId)) {
            CouponLinkApi.tagterCoupon(getContext(), mCurrentItemInfo.goodsId);
        }
    }
}
