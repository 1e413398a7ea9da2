/*
 * A FrameLayout that holds a progress bar from the start and, once setContentView is called, one
 * content view beneath it. showLoading hides the content as INVISIBLE, which keeps its layout
 * space, and shows the bar; showContent reverses this.
 */
package com.belreno.toutiao.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a content view and switches between it and a centred progress indicator.
 */
public class MYPageLoadingView extends FrameLayout {
    private View mContentView;
    private final ProgressBar mProgressBar;
    private OnErrorRefreshClickListener mErrorRefreshClickListener;

    public MYPageLoadingView(Context context) {
        this(context, null);
    }

    public MYPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setContentView(View content) {
        mContentView = content;
        if (content.getParent() != this) {
            // Index 0 puts the content below the progress bar in drawing order. A view already in
            // this layout is not added twice, and a view that has another parent makes addView
            // throw.
            addView(content, 0);
        }
    }

    public void showLoading() {
        // Before setContentView, only the bar is toggled.
        if (mContentView != null) {
            mContentView.setVisibility(INVISIBLE);
        }
        mProgressBar.setVisibility(VISIBLE);
    }

    public void showContent() {
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
        mProgressBar.setVisibility(GONE);
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        mErrorRefreshClickListener = listener;
    }

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }
}
