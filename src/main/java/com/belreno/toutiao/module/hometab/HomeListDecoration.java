/*
 * Spacing for the two-column staggered grid. Only the three listed item view types get offsets, so
 * other views such as the header get none. Each listed item gets 14dp on top (7dp twice), 15dp on
 * its outer side and 7dp on its inner side. For example, column 0 gets left 15 and right 7, and
 * column 1 gets left 7 and right 15. Adjacent columns are therefore 14dp apart.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mia.commons.utils.UIUtils;

public class HomeListDecoration extends RecyclerView.ItemDecoration {

    private int middle = UIUtils.dp2px(15.0f);
    private int halfMiddle = UIUtils.dp2px(7.0f);

    public HomeListDecoration(Context context) {
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (view instanceof HomeProductItemView || view instanceof HomRowImageItemView || view instanceof HomeImageItemView) {
            outRect.top = halfMiddle * 2;
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = middle;
                outRect.right = halfMiddle;
            } else {
                outRect.left = halfMiddle;
                outRect.right = middle;
            }
        }
    }
}
