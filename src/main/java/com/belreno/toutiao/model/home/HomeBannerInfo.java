package com.belreno.toutiao.model.home;

/**
 * A banner (a url, or a topicId when the url is empty) or a promotion (title, preview icon, url).
 */
public class HomeBannerInfo {

    private String imageUrl;
    public String topicId;
    public String url;
    public String preview;
    public String title;

    public String getImageUrl() {
        return imageUrl;
    }
}
