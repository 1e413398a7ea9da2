/*
 * Parsed answer of the channel tab's banner request: code plus banners.
 */
package com.belreno.toutiao.dto;

import com.belreno.toutiao.model.home.HomeBannerInfo;

import java.util.ArrayList;

public class HomeBannerInfoDTO extends BaseDTO {

    public ArrayList<HomeBannerInfo> data;
}
