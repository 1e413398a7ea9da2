/*
 * One entry of the activity list: its image and its link.
 */
package com.belreno.toutiao.model.home;

public class HomeActivityListInfo {

    public String image_url;
    public String url;
}
