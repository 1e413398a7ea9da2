/*
 * Builds the title bar in code from two TextViews side by side: a back label of fixed width and a
 * title that takes the remaining width. getTitleTextView exposes the title so that screens can set
 * its text, as WebViewActivity does.
 */
package com.belreno.toutiao.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back control ("返回") that finishes the Activity and a centred title.
 */
public class CommonHeader extends LinearLayout {
    private final TextView mTitleView;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels with the display density. It pads both sides of the back
        // label, and four times it pads the title's right side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextSize(15);
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> {
            // Only an Activity context can be finished; in any other context the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(0xFF222222);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        // The 48 dp right padding offsets the back label, so the centred title sits roughly at the
        // bar's middle.
        mTitleView.setPadding(0, 0, pad * 4, 0);
        addView(mTitleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }
}
