package com.belreno.toutiao.api;

import com.belreno.toutiao.dto.HomeBannerInfoDTO;
import com.belreno.toutiao.dto.ZHomeBannerInfoDTO;
import com.belreno.toutiao.network.HttpClient;
import com.belreno.toutiao.network.HttpDelegate;

public class HomeBannerInfoApi {

    /** Banners of the channel tab's header. */
    public static void getHomeBannerInfo(HttpDelegate<HomeBannerInfoDTO> delegate) {
        HttpClient.get("banner/home", HomeBannerInfoDTO.class, delegate);
    }

    /** Two groups for the home tab's header: banners, then promotions. */
    public static void getZHomeBannerInfo(HttpDelegate<ZHomeBannerInfoDTO> delegate) {
        HttpClient.get("banner/zhome", ZHomeBannerInfoDTO.class, delegate);
    }
}
