// Stand-in for AxNativeResponse of ad network SDK com.ax.mylibrary; written for this project from its callers, not the original.
package com.ax.mylibrary.core.entity;

import android.view.ViewGroup;

import com.ax.mylibrary.core.listener.AxNativeADEventListener;

import java.util.ArrayList;
import java.util.List;

public class AxNativeResponse {

    private final String mTitle;
    private final String mDesc;
    private final ArrayList<String> mImageUrls;

    public AxNativeResponse(String title, String desc, List<String> imageUrls) {
        mTitle = title;
        mDesc = desc;
        mImageUrls = new ArrayList<>(imageUrls);
    }

    public List<String> getImageUrl() {
        return mImageUrls;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    /** Reports exposure now, and a tap on the view as a click. */
    public void setAxNativeADEventListener(ViewGroup view, final AxNativeADEventListener listener) {
        listener.onADExposed();
        view.setOnClickListener(v -> listener.onADClicked());
    }
}
