/*
 * Shows a horizontal, tappable row of promotions. setData copies the list into mPromotes and
 * refreshes PromoteAdapter, which builds each column in code and opens the promotion's url on tap.
 * Each column is one fifth of the screen width, so five fit on screen. The scroll bar learns the
 * visible count and the total from setData, and the list's scroll listener feeds it every scroll
 * delta.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.utils.UIUtils;
import com.belreno.toutiao.R;
import com.belreno.toutiao.model.MYPromote;
import com.belreno.toutiao.utils.UiNavigation;

import java.util.ArrayList;

/**
 * Horizontal list of promotions, five to a screen width, with a scroll bar that follows it.
 */
public class HomeOperationColumnView extends LinearLayout {

    /**
     * Columns per screen width; it sizes each column and decides when the scroll bar shows. With
     * 12 promotions, 12 > 5 and the bar is visible; with 5 it stays INVISIBLE but keeps its layout
     * space.
     */
    private static final int VISIBLE_NUM = 5;

    private final GrouponHorizontalScrollBar mScrollBar;
    /**
     * The adapter's own copy of the data; setData replaces its contents rather than keeping the
     * caller's list.
     */
    private final ArrayList<MYPromote> mPromotes = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new PromoteAdapter();

    public HomeOperationColumnView(Context context) {
        this(context, null);
    }

    public HomeOperationColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeOperationColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.home_operation_column_view, this);
        mScrollBar = findViewById(R.id.promote_scroll_bar);
        RecyclerView list = findViewById(R.id.promote_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only this event's horizontal delta is handed on; the list's absolute offset is
                // never read here.
                mScrollBar.setScrollX(dx);
            }
        });
    }

    /**
     * A null list leaves the view as it is.
     */
    public void setData(ArrayList<MYPromote> list) {
        if (list == null) {
            return;
        }
        // Clear, then addAll, keeps the same list object the adapter reads, and
        // notifyDataSetChanged rebinds every visible column.
        mPromotes.clear();
        mPromotes.addAll(list);
        mAdapter.notifyDataSetChanged();
        // The bar shows only when there is more than one screen width to scroll.
        mScrollBar.setVisibility(list.size() > VISIBLE_NUM ? VISIBLE : INVISIBLE);
        mScrollBar.fillData(VISIBLE_NUM, list.size());
    }

    private class PromoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout column = new LinearLayout(parent.getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, UIUtils.dp2px(8), 0, UIUtils.dp2px(4));
            // Width is the integer fifth of the screen width: with 1080 pixels each column is 216
            // and five fill the screen exactly. With 1082 pixels each is still 216, and the 2
            // remaining pixels stay uncovered.
            column.setLayoutParams(new RecyclerView.LayoutParams(UIUtils.getScreenWidth() / VISIBLE_NUM, ViewGroup.LayoutParams.WRAP_CONTENT));
            SimpleDraweeView icon = new SimpleDraweeView(parent.getContext());
            icon.setBackgroundResource(R.drawable.place_holder);
            column.addView(icon, UIUtils.dp2px(40), UIUtils.dp2px(40));
            TextView name = new TextView(parent.getContext());
            name.setTextSize(12);
            name.setTextColor(0xFF333333);
            name.setSingleLine();
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, UIUtils.dp2px(4), 0, 0);
            column.addView(name);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. Binding
            // finds the views by child index: 0 is the icon, 1 the name.
            return new RecyclerView.ViewHolder(column) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MYPromote promote = mPromotes.get(position);
            ViewGroup column = (ViewGroup) holder.itemView;
            // The child indexes follow the order of the addView calls in onCreateViewHolder;
            // reordering those calls breaks these casts.
            ImageLoader.displayImage(promote.icon, (SimpleDraweeView) column.getChildAt(0));
            ((TextView) column.getChildAt(1)).setText(promote.name);
            // The listener is replaced on every bind, so a recycled column opens the url of its
            // current promotion, captured through the final local.
            column.setOnClickListener(v -> UiNavigation.startActivityWithUri(getContext(), promote.url));
        }

        @Override
        public int getItemCount() {
            return mPromotes.size();
        }
    }
}
