// Stand-in for ImageLoader of company UI library com.mia.commons; written for this project from its callers, not the original.
package com.mia.commons.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.UIUtils;

public final class ImageLoader {

    public interface ImagePreloadListener {
        void onLoadingSuccess(Bitmap bitmap);

        void onLoadingFailed();
    }

    public static void displayImage(String url, SimpleDraweeView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(String url, final ImagePreloadListener listener) {
        Glide.with(UIUtils.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadingFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
