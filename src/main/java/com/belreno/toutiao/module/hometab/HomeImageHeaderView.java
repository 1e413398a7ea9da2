/*
 * FrameLayout that inflates a fixed layout into itself, with no data or listeners. The list
 * fragment adds one as its adapter's header. All three constructors chain to the last one, so the
 * layout is inflated exactly once.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belreno.toutiao.R;

public class HomeImageHeaderView extends FrameLayout {

    public HomeImageHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeImageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeImageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_image_header_view, this);
    }
}
