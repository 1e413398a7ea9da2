/*
 * Product parsed from the product lists. Its getters turn the picture list and the prices into
 * display values, with prices formatted through MYDecimalFormat.formatPrice.
 */
package com.belreno.toutiao.model.home;

import com.belreno.toutiao.utils.MYDecimalFormat;

import java.util.ArrayList;

public class MYProductInfo {

    private ArrayList<String> pics;
    public String title;
    public String goodsId;
    public double coupon;
    public double commission;
    public double market_price;
    private double sale_price;

    /** The first picture, or null when there is none. */
    public String getFirstPic() {
        // A null pics and an empty list both give null, which the product card's image loader
        // shows as its placeholder.
        return pics == null || pics.isEmpty() ? null : pics.get(0);
    }

    public String getMarketPrice() {
        return MYDecimalFormat.formatPrice(market_price);
    }

    public String getSalePrice() {
        return MYDecimalFormat.formatPrice(sale_price);
    }
}
