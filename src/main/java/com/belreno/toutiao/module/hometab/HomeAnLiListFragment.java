/*
 * Shows a paged, two-column staggered grid of items for the category id passed in the arguments,
 * with an image header above the items. process reads the id and calls loadData, which resets
 * paging and requests page 1. Pull-to-refresh and the error view's retry also call loadData, and
 * the adapter's load-more listener requests the next page. Every request callback shares
 * pageCount, mIsLoading and mIsNoMoreData. Load-more requests are skipped while one is pending,
 * and pageCount advances only after a non-empty page. An empty page or an end-of-data error stops
 * load-more until the next loadData.
 */
package com.belreno.toutiao.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.api.ProductListApi;
import com.belreno.toutiao.dto.BaseDTO;
import com.belreno.toutiao.dto.ZHomeList2DTO;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.module.base.BaseFragment;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

public class HomeAnLiListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;
    PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * True while a request is in flight; requestProductList returns early while it is set, and
     * onRequestFinish clears it.
     */
    private boolean mIsLoading;
    /**
     * Number of the next page to request, starting at 1 and reset by loadData.
     */
    private int pageCount;
    private HomeImageHeaderView mHomeHeaderView;
    /**
     * Set once an empty page or the end-of-data error arrives; it blocks load-more until loadData
     * clears it.
     */
    private boolean mIsNoMoreData;

    /**
     * Stores the category id under the "cids" key, which process reads back before the first
     * request.
     */
    public static HomeAnLiListFragment newInstance(String cId) {
        HomeAnLiListFragment fragment = new HomeAnLiListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cids", cId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mCids;

    @Override
    public int getContentLayout() {
        return R.layout.home_an_li_fragment;
    }

    @Override
    public void findViews(View contentView) {
        mPageLoadingView = contentView.findViewById(R.id.home_page_loading_view);
        mRecyclerView = contentView.findViewById(R.id.product_recycler_view);
        mHomeHeaderView = new HomeImageHeaderView(getContext());
        // initView creates mAdapter, and setListener uses it, so findViews has to run before
        // setListeners.
        initView();
    }

    @Override
    public void setListeners() {
        setListener();

    }

    @Override
    public void process() {
        mCids = getArguments().getString("cids");
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing the flag lets a refresh go out while an older page request is still pending;
        // the page check in onRequestSuccess then drops the older result.
        mIsLoading = false;
        mIsNoMoreData = false;
        requestProductList();
    }


    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the end has been reached, load-more events are ignored until loadData
                // resets the flag.
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());

    }

    private void initView() {
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        // Two vertical columns; GAP_HANDLING_NONE keeps the manager from moving items between
        // columns to fill gaps.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(manager);
        mAdapter = new MYAdapter(new ArrayList<>());
        mAdapter.addHeaderView(mHomeHeaderView);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Captured so the callback can tell whether a refresh changed pageCount during the
        // request. For example, page 3 is pending, pull-to-refresh sets pageCount to 1, and the
        // page-3 result is then discarded.
        final int page = pageCount;
        ProductListApi.getTabHomeList(mCids, page, new HttpDelegate<ZHomeList2DTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mPageLoadingView.showContent();
                // Cleared so the next load-more or refresh can send a request; the next two calls
                // stop the load-more footer and the pull-to-refresh spinner.
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(ZHomeList2DTO dto) {
                super.onRequestSuccess(dto);
                // A page asked for before a refresh reset pageCount is out of date.
                if (page != pageCount) {
                    return;
                }
                ArrayList<ZItemInfo> list = dto.list;
                // Page 1 replaces whatever the adapter held, and later pages append to it.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(list);
                } else if (list != null) {
                    mAdapter.addData(list);
                }
                // Example: page 1 returns 20 items, so pageCount becomes 2 and load-more asks for
                // page 2. If page 2 is empty, pageCount stays 2 and the footer shows the end.
                if (list != null && !list.isEmpty()) {
                    pageCount++;
                    mIsNoMoreData = false;
                } else {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Error code 10006 is handled as the end of data. Any other error, and a network
                // failure (passed in as null), marks the load-more as failed so it can be tried
                // again.
                if (dto != null && dto.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                onRequestError(null);
            }

        });
    }

    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData();
    }


    /**
     * Uses a single item type. getItemType returns 0, registerItemType maps that type to layout id
     * 0, and getItemView intercepts id 0 to build a HomeImageItemView in code instead of inflating
     * a layout. This is why convert can cast every item view.
     */
    class MYAdapter extends BaseQuickAdapter<ZItemInfo, BaseViewHolder> {

        private int TYPE_PRODUCT = 0;


        public MYAdapter(List<ZItemInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<ZItemInfo>() {
                @Override
                protected int getItemType(ZItemInfo entity) {
                    return TYPE_PRODUCT;
                }
            });

            getMultiTypeDelegate()
                    .registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZItemInfo item) {
            HomeImageItemView itemView = (HomeImageItemView) helper.itemView;
            itemView.setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeImageItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
