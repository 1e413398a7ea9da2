/*
 * Item decoration that adds 10dp of space above every item view and sets no other offset.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.utils.UIUtils;

public class HomeHotListDecoration extends RecyclerView.ItemDecoration {

    private int middle = UIUtils.dp2px(10.0f);

    public HomeHotListDecoration(Context context) {
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = middle;
    }
}
