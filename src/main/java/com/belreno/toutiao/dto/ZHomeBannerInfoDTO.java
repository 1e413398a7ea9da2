package com.belreno.toutiao.dto;

import com.belreno.toutiao.model.home.HomeBannerInfo;

import java.util.ArrayList;

public class ZHomeBannerInfoDTO extends BaseDTO {

    /** Group 0 holds the banners, group 1 the promotions. */
    public ArrayList<ArrayList<HomeBannerInfo>> list;
}
