package com.belreno.toutiao.dto;

public class CouponLinkDTO extends BaseDTO {

    /** The coupon url. */
    public String data;
}
