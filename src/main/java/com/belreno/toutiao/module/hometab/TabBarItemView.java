/*
 * Tab bar item that shows an icon, a title and a badge drawn as a number or a dot. setIcon stores
 * the remote icon description, and each selection change reloads the icon, choosing the selected
 * or unselected image. With showTopViewWhenSelected on, a selected item instead hides icon and
 * title and shows a separate top image, loaded from the selected-image URL and scaled in by an
 * animation. Badge style is held in mBadgeNumberMode and applied the next time setBadgeNumber
 * runs.
 */
package com.belreno.toutiao.module.hometab;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.belreno.toutiao.R;
import com.belreno.toutiao.model.MYTabBarIcon;

public class TabBarItemView extends FrameLayout {

    private SimpleDraweeView mIconView;
    private TextView mTextView;
    private TextView mBadgeNumberView;
    private View mBadgeDotView;

    private ImageView mTopView;

    /**
     * Null until setIcon; while null, refreshIcon does nothing and the placeholder from
     * setDefaultIconAndText stays.
     */
    private MYTabBarIcon mIcon;
    private boolean mShowRecommendIconView;
    /**
     * When true, the selected state shows mTopView in place of the icon and title.
     */
    private boolean mShowTopViewWhenSelected;
    /**
     * True draws the badge as a number, false as a dot.
     */
    private boolean mBadgeNumberMode;


    public TabBarItemView(Context context) {
        this(context, null);
    }

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeNumberMode = true;
        inflate(context, R.layout.tab_bar_item, this);
        mIconView = findViewById(R.id.tab_item_icon);
        mTextView = findViewById(R.id.tab_item_text);
        mBadgeNumberView = findViewById(R.id.tab_item_badge_number);
        mBadgeDotView = findViewById(R.id.tab_item_badge_dot);
        mTopView = findViewById(R.id.tab_item_top_view);
        // Count 0 hides both badge views from the start.
        setBadgeNumber(0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshIcon();
        // Without the flag the top view is left as it is, and only the icon image changes.
        if (mShowTopViewWhenSelected) {
            showTopView(selected);
        }
    }

    public void setDefaultIconAndText(int image, String text) {
        mTextView.setText(text);
        mIconView.getHierarchy().setPlaceholderImage(image, ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    public void showTopViewWhenSelected(boolean show) {
        mShowTopViewWhenSelected = show;
        // Applies the setting at once, so an item that is already selected switches to the top
        // view immediately.
        showTopView(mShowTopViewWhenSelected && isSelected());
    }

    public void setBadgeNumberMode(boolean mode) {
        // Visibility is not updated here; the new mode takes effect on the next setBadgeNumber.
        mBadgeNumberMode = mode;
    }

    public void setBadgeNumber(int number) {
        // Counts above 99 read "99+" (120 shows "99+", 5 shows "5"); zero or negative counts hide
        // the badge but still set the text.
        mBadgeNumberView.setText(number > 99 ? "99+" : "" + number);
        showBadge(number > 0);
    }

    private void showBadge(boolean show) {
        // At most one of the number and dot views is visible, chosen by mBadgeNumberMode.
        mBadgeNumberView.setVisibility((show && mBadgeNumberMode) ? VISIBLE : GONE);
        mBadgeDotView.setVisibility((show && !mBadgeNumberMode) ? VISIBLE : GONE);
    }

    private void showTopView(boolean show) {
        mTopView.setVisibility(show ? VISIBLE : GONE);
        mIconView.setVisibility(show ? GONE : VISIBLE);
        mTextView.setVisibility(show ? GONE : VISIBLE);
        if (show) {
            executeTopViewAnimation();
        }
    }

    private void executeTopViewAnimation() {
        // Keyframes 0, 0, 1 hold the top view at zero scale for the first half of the animation's
        // progress, then grow it to full size over the rest of the 300 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 0, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 0, 1f);
        ObjectAnimator.ofPropertyValuesHolder(mTopView, scaleX, scaleY).setDuration(300).start();
    }

    public void setIcon(MYTabBarIcon icon) {
        mIcon = icon;
        refreshIcon();
        refreshText();
    }

    public void setTopViewBgColor(int bgColor) {
        mTopView.setBackgroundColor(bgColor);
    }

    public void setTextViewColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }

    private void refreshText() {
        if (mIcon != null && !TextUtils.isEmpty(mIcon.title)) {
            mTextView.setText(mIcon.title);
        }
    }

    private void refreshIcon() {
        if (mIcon == null) {
            return;
        }
        // Clears the default placeholder so the loaded image is not drawn over it.
        mIconView.getHierarchy().setPlaceholderImage(null);
        // In top-view mode the icon always shows the unselected image, and the selected image goes
        // to mTopView.
        if (mShowTopViewWhenSelected) {
            mIconView.setAspectRatio(1);
            ImageLoader.displayImage(mIcon.imageUnselected, mIconView);
            if (mIcon.imageSelected != null) {
                loadTopViewImage(mIcon.imageSelected);
            }
        } else {
            // A selected item without a selected image falls back to the unselected one.
            String imageUrl = isSelected() ? (mIcon.imageSelected != null ? mIcon.imageSelected : mIcon.imageUnselected) : mIcon.imageUnselected;
            mIconView.setAspectRatio(1);
            ImageLoader.displayImage(imageUrl, mIconView);
        }
    }

    private void loadTopViewImage(String imageUrl) {
        ImageLoader.loadImage(imageUrl, new ImageLoader.ImagePreloadListener() {
            @Override
            public void onLoadingSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    // Marking the bitmap as xhdpi (320 dpi) makes the ImageView scale it by screen
                    // density: on a 480 dpi screen a 96 px wide bitmap is drawn 144 px wide.
                    if (bitmap.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                        bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
                    }
                    mTopView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingFailed() {

            }
        });
    }
}
