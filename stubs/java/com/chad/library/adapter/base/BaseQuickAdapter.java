// Stand-in for BaseQuickAdapter of list adapter library com.chad.library; written for this project from its callers, not the original.
package com.chad.library.adapter.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_TYPE = 0x10000111;
    private static final int FOOTER_TYPE = 0x10000555;
    private static final int DEFAULT = 0, LOADING = 1, FAIL = 2, END = 3;

    private List<T> mData;
    private MultiTypeDelegate<T> mDelegate;
    private final List<View> mHeaders = new ArrayList<>();
    private boolean mLoadMoreEnabled;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mStatus = DEFAULT;

    public BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setMultiTypeDelegate(MultiTypeDelegate<T> delegate) {
        mDelegate = delegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mDelegate;
    }

    /** layoutResId: the id registered for the row's type. */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mStatus = DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean hadFooter = hasFooter();
        int start = mHeaders.size() + mData.size();
        mData.addAll(newData);
        int added = newData.size() + (!hadFooter && hasFooter() ? 1 : 0);
        if (added > 0) {
            notifyItemRangeInserted(start, added);
        }
    }

    /**
     * Each header here becomes its own row with its own view type, unlike the library, where all
     * headers share one header layout row.
     */
    public void addHeaderView(View header) {
        mHeaders.add(header);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasFooter();
        mLoadMoreEnabled = enable;
        footerChanged(had);
    }

    /**
     * Setting the listener here leaves load-more off until setEnableLoadMore(true), unlike the
     * library, where setOnLoadMoreListener also turns load-more on.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        boolean had = hasFooter();
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        footerChanged(had);
    }

    private void footerChanged(boolean had) {
        if (had != hasFooter()) {
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        setStatus(DEFAULT);
    }

    public void loadMoreEnd() {
        setStatus(END);
    }

    public void loadMoreFail() {
        setStatus(FAIL);
    }

    private void setStatus(int status) {
        mStatus = status;
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasFooter() {
        return mLoadMoreEnabled && mLoadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return HEADER_TYPE + position;
        }
        position -= mHeaders.size();
        if (position < mData.size()) {
            return mDelegate == null ? 0 : mDelegate.itemTypeOf(mData.get(position));
        }
        return FOOTER_TYPE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER_TYPE) {
            view = createFooter(parent);
        } else if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaders.size()) {
            view = mHeaders.get(viewType - HEADER_TYPE);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            int layoutId = mDelegate == null ? 0 : mDelegate.getLayoutId(viewType);
            return (K) new BaseViewHolder(getItemView(layoutId, parent));
        }
        int w = ViewGroup.LayoutParams.MATCH_PARENT, h = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(w, h);
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(w, h));
        }
        return (K) new BaseViewHolder(view);
    }

    private View createFooter(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextSize(14);
        footer.setTextColor(Color.GRAY);
        footer.setOnClickListener(v -> {
            if (mStatus == FAIL && mLoadMoreListener != null) {
                mStatus = LOADING;
                ((TextView) v).setText(footerText());
                mLoadMoreListener.onLoadMoreRequested();
            }
        });
        return footer;
    }

    private String footerText() {
        return mStatus == FAIL ? "加载失败，点击重试" : mStatus == END ? "没有更多了" : "正在加载...";
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == FOOTER_TYPE) {
            if (mLoadMoreEnabled && mStatus == DEFAULT && mLoadMoreListener != null) {
                mStatus = LOADING;
                final RequestLoadMoreListener listener = mLoadMoreListener;
                View host = mRecyclerView != null ? mRecyclerView : holder.itemView;
                host.post(listener::onLoadMoreRequested);
            }
            ((TextView) holder.itemView).setText(footerText());
        } else if (type < HEADER_TYPE || type >= HEADER_TYPE + mHeaders.size()) {
            convert(holder, mData.get(position - mHeaders.size()));
        }
    }
}
