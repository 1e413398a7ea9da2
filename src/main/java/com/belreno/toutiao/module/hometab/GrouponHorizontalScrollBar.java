/*
 * Draws a thin horizontal scroll indicator: a rounded background bar with a rounded thumb. The
 * thumb's width shows the visible share of a list, and its position follows the list's scroll.
 * fillData sets the thumb width and the total scroll range. setScrollX then adds each scroll
 * delta, clamps it to that range and moves the thumb. Sizes and colours come only from XML
 * attributes.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mia.commons.utils.UIUtils;
import com.belreno.toutiao.R;

public class GrouponHorizontalScrollBar extends View {

    private Paint mBgPaint;
    private Paint mThumbPaint;

    private RectF mBgRect;
    private RectF mThumbRect;

    private int mRoundRadius;
    private int mWidth;
    private int mHeight;

    private int mBgColor;
    private int mThumbColor;

    private float mThumbWidth;
    /**
     * Running total of all deltas passed to setScrollX, kept within 0 to mTotalScrollRange.
     */
    private float mScrollX;

    private int mTotalScrollRange;

    public GrouponHorizontalScrollBar(Context context) {
        this(context, null);
    }

    public GrouponHorizontalScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GrouponHorizontalScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GrouponHorizontalScrollBar);
        int indexCount = typedArray.getIndexCount();
        // Only attributes present in the XML are visited, so a missing width, height or colour
        // stays 0 rather than taking the default given to the getter.
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.GrouponHorizontalScrollBar_scroll_bar_bg_color){
                mBgColor = typedArray.getColor(attr, 0xFFE0E0E0);
            }else if (attr == R.styleable.GrouponHorizontalScrollBar_scroll_bar_thumb_color){
                mThumbColor = typedArray.getColor(attr, 0xFFFF4A4A);
            }else if (attr == R.styleable.GrouponHorizontalScrollBar_scroll_bar_round_radius){
                mRoundRadius = typedArray.getDimensionPixelOffset(attr, 1);
            }else if (attr == R.styleable.GrouponHorizontalScrollBar_scroll_bar_height){
                mHeight = typedArray.getDimensionPixelOffset(attr, UIUtils.dp2px(2));
            } else if (attr == R.styleable.GrouponHorizontalScrollBar_scroll_bar_width){
                mWidth = typedArray.getDimensionPixelOffset(attr, UIUtils.dp2px(15));
            }
        }
        typedArray.recycle();
        initView();
    }

    private void initView(){
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);

        mThumbPaint = new Paint();
        mThumbPaint.setColor(mThumbColor);
        mThumbPaint.setStyle(Paint.Style.FILL);

        // The background spans the attribute width and height, not the measured size of the view.
        mBgRect = new RectF(0, 0, mWidth, mHeight);
        mThumbRect = new RectF(0, 0, 0, 0);
    }

    /**
     * Unlike View.setScrollX, the value is a delta added to the current offset, not an absolute
     * position. The view's own scroll is left unchanged.
     */
    @Override
    public void setScrollX(int value) {
        mScrollX = mScrollX + value;
        if (mScrollX < 0){
            mScrollX = 0;
        }else if (mScrollX > mTotalScrollRange){
            mScrollX = mTotalScrollRange;
        }
        computeScrollPosition();
        invalidate();
    }

    private void computeScrollPosition(){
        // Example: scroll 150 of range 600 gives 0.25. With a width of 150 and a thumb of 50, left
        // is (150 - 50) * 0.25 = 25. With no range to scroll, the thumb stays at the start.
        float percent = mTotalScrollRange > 0 ? mScrollX / mTotalScrollRange : 0;
        float left = (mWidth - mThumbWidth) * percent;
        mThumbRect.set(left, 0, left + mThumbWidth, mHeight);
    }

    /**
     * visibleNum must be above zero, because the screen width is divided by it. Example: 4 visible
     * of 10, a bar 150 wide and a screen 1080 wide give a thumb of 150 * 0.4 = 60 and a range of 6
     * * (1080 / 4) = 1620.
     */
    public void fillData(int visibleNum, int allNum){
        float percent = visibleNum / (allNum + 0f);
        mThumbWidth = mWidth * percent;
        mTotalScrollRange = (allNum - visibleNum) * (UIUtils.getScreenWidth() / visibleNum);
        // Adding 0 keeps the current offset, but clamps it to the new range and recomputes the
        // thumb.
        setScrollX(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBgRect, mRoundRadius, mRoundRadius, mBgPaint);
        canvas.drawRoundRect(mThumbRect, mRoundRadius, mRoundRadius, mThumbPaint);
    }
}
