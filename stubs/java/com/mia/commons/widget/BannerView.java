// Stand-in for BannerView of company UI library com.mia.commons; written for this project from its callers, not the original.
package com.mia.commons.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class BannerView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemAdapter {
        View getItem(Context context, String url, int position);
    }

    private static final long INTERVAL_MS = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final ArrayList<String> mUrls = new ArrayList<>();
    private boolean mAutoPlay, mLoop, mAttached;
    private int mDotColor = 0x80FFFFFF, mDotSelectedColor = 0xFFFFFFFF;
    private float mRatio;
    private OnItemClickListener mClickListener;
    private ItemAdapter mItemAdapter;
    private final Runnable mAdvance = this::advance;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mDots, lp);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = mItemAdapter != null
                        ? mItemAdapter.getItem(getContext(), mUrls.get(position), position) : new View(getContext());
                page.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
                schedule();
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        schedule();
    }

    public void setLoopSlide(boolean loop) {
        mLoop = loop;
    }

    public void setIndicatorDotColor(int normal, int selected) {
        mDotColor = normal;
        mDotSelectedColor = selected;
        updateDots();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setItemAdapter(ItemAdapter adapter) {
        mItemAdapter = adapter;
    }

    public void setData(ArrayList<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        mDots.removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            dot.setBackground(oval);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
        }
        mDots.setVisibility(mUrls.size() > 1 ? VISIBLE : GONE);
        updateDots();
        schedule();
    }

    /** Width / height of the content; the height follows the measured width. */
    public void setContentAspectRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio > 0 && width > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / mRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        removeCallbacks(mAdvance);
        if (mAttached && mAutoPlay && mUrls.size() > 1) {
            postDelayed(mAdvance, INTERVAL_MS);
        }
    }

    private void advance() {
        int next = mPager.getCurrentItem() + 1;
        if (next >= mUrls.size()) {
            if (!mLoop) {
                return;
            }
            next = 0;
        }
        mPager.setCurrentItem(next, true);
    }

    private void updateDots() {
        int current = mPager.getCurrentItem();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((GradientDrawable) mDots.getChildAt(i).getBackground())
                    .setColor(i == current ? mDotSelectedColor : mDotColor);
        }
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
