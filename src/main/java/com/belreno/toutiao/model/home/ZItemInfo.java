package com.belreno.toutiao.model.home;

/**
 * An article of a channel list, or an ad slot when mAdData is set.
 */
public class ZItemInfo {

    public String title;
    public String authorName;
    public String hotNum;
    public String time;
    /** Set only by the lists' ad merge; never parsed. */
    public transient Object mAdData;
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
