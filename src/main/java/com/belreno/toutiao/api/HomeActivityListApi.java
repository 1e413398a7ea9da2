/*
 * Requests one page of the activity list and hands the parsed HomeActivityListDTO to the caller's
 * delegate on the main thread.
 */
package com.belreno.toutiao.api;

import com.belreno.toutiao.dto.HomeActivityListDTO;
import com.belreno.toutiao.network.HttpClient;
import com.belreno.toutiao.network.HttpDelegate;

public class HomeActivityListApi {

    public static void getActivityList(int page, HttpDelegate<HomeActivityListDTO> delegate) {
        HttpClient.get("activity/list?page=" + page, HomeActivityListDTO.class, delegate);
    }
}
