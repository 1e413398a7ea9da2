// Stand-in for PullToRefreshBase of company UI library com.mia.commons; written for this project from its callers, not the original.
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    private final int mTouchSlop;
    private final int mTriggerOffset;
    private boolean mPtrEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private OnRefreshListener mListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    protected abstract View getRefreshableView();

    public void setPtrEnabled(boolean enabled) {
        mPtrEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    private boolean canPull() {
        View view = getRefreshableView();
        return mPtrEnabled && !mRefreshing && view != null && !view.canScrollVertically(-1);
    }

    /** Starts the drag once the finger has moved down past the slop; returns whether dragging. */
    private boolean drag(float y) {
        if (!mDragging && canPull() && y - mDownY > mTouchSlop) {
            mDragging = true;
        }
        if (mDragging) {
            getRefreshableView().setTranslationY(Math.max(0, (y - mDownY) / 2));
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return drag(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View view = getRefreshableView();
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging
                        && view.getTranslationY() >= mTriggerOffset;
                view.setTranslationY(0);
                mDragging = false;
                if (trigger) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                }
                return true;
            default:
                return mDragging;
        }
    }
}
