package com.belreno.toutiao.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belreno.toutiao.dto.CouponLinkDTO;
import com.belreno.toutiao.network.HttpClient;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.utils.UiNavigation;

public class CouponLinkApi {

    /**
     * Asks for the coupon link of a product and opens it in the web screen. An error or an empty
     * link does nothing.
     */
    public static void tagterCoupon(Context context, String goodsId) {
        String query = Uri.encode(goodsId == null ? "" : goodsId);
        HttpClient.get("coupon/link?goodsId=" + query, CouponLinkDTO.class, new HttpDelegate<CouponLinkDTO>() {
            @Override
            public void onRequestSuccess(CouponLinkDTO dto) {
                if (!TextUtils.isEmpty(dto.data)) {
                    UiNavigation.startWebViewActivity(context, dto.data);
                }
            }
        });
    }
}
