package com.belreno.toutiao.api;

import android.net.Uri;

import com.belreno.toutiao.dto.HomeProductListDTO;
import com.belreno.toutiao.dto.ZHomeList2DTO;
import com.belreno.toutiao.network.HttpClient;
import com.belreno.toutiao.network.HttpDelegate;

/**
 * Paged lists; pages start at 1, and a page past the last one answers code 10006.
 */
public class ProductListApi {

    /** Articles of the channels in cids. */
    public static void getTabHomeList(String cids, int page, HttpDelegate<ZHomeList2DTO> delegate) {
        HttpClient.get("home/list?cids=" + encode(cids) + "&page=" + page, ZHomeList2DTO.class, delegate);
    }

    /** Products of a topic, e.g. the one a home banner names. */
    public static void getProductList(String topicId, int page, HttpDelegate<HomeProductListDTO> delegate) {
        HttpClient.get("product/topic?topicId=" + encode(topicId) + "&page=" + page, HomeProductListDTO.class, delegate);
    }

    /** Products of the categories in cids. */
    public static void getCategoryProductList(String cids, int page, HttpDelegate<HomeProductListDTO> delegate) {
        HttpClient.get("product/category?cids=" + encode(cids) + "&page=" + page, HomeProductListDTO.class, delegate);
    }

    private static String encode(String value) {
        return Uri.encode(value == null ? "" : value);
    }
}
