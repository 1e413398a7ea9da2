/*
 * Shows a two-column staggered grid of products for the category ids and title carried in the
 * launching Intent, loaded page by page. onCreate reads the extras, sets the title, builds the
 * grid and adapter, wires the refresh, load-more and retry listeners, then loads the first page.
 * loadData resets the paging state, and requestProductList fetches page pageCount. Its callback
 * replaces the list for page 1, appends later pages, and advances pageCount only when a page
 * brings items. mIsLoading allows one request at a time, and mIsNoMoreData stops load-more after
 * an empty page or an end-of-list error.
 */
package com.belreno.toutiao.module.hometab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.api.ProductListApi;
import com.belreno.toutiao.dto.BaseDTO;
import com.belreno.toutiao.dto.HomeProductListDTO;
import com.belreno.toutiao.model.home.MYProductInfo;
import com.belreno.toutiao.module.base.BaseActivity;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.uiwidget.MYPageLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.product_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.product_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;

    /**
     * Passed unchanged to the product list API; null if the Intent has no "cids" extra.
     */
    private String mCids;
    private String mTitle;

    private MYAdapter mAdapter;
    /**
     * Set when a request is sent, and cleared when it finishes or when loadData starts over.
     */
    private boolean mIsLoading;
    private boolean mIsNoMoreData;
    /**
     * Next page to request, starting at 1. It is raised only after a page returns items, so a
     * failed page is asked for again.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mCids = intent.getStringExtra("cids");
        mTitle = intent.getStringExtra("title");
        // Order matters: the title needs mTitle to be read first, and setListener uses the adapter
        // that initView creates, so swapping them fails on a null mAdapter.
        initTitleBar();
        initView();
        setListener();
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing the flag lets a pull-to-refresh send page 1 at once, even while a later page is
        // pending. That older reply is then dropped by the page check in onRequestSuccess.
        mIsLoading = false;
        mIsNoMoreData = false;
        requestProductList();
    }

    private void setListener(){
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mIsNoMoreData){
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    private void initView(){
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in the column they were placed in instead of moving them
        // to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.getTitleTextView().setText(mTitle);
    }

    private void requestProductList(){
        if (mIsLoading){
            return;
        }
        mIsLoading = true;
        final int page = pageCount;
        ProductListApi.getCategoryProductList(mCids, page, new HttpDelegate<HomeProductListDTO>(){

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO jsonData) {
                super.onRequestSuccess(jsonData);
                // A page asked for before a refresh reset pageCount is out of date.
                if (page != pageCount) {
                    return;
                }
                ArrayList<MYProductInfo> productInfoList = jsonData.data.productInfos;
                // Page 1 replaces the whole list, so a refresh drops earlier pages; later pages
                // are appended only when non-null.
                if (pageCount == 1){
                    mAdapter.getData().clear();
                    mAdapter.setNewData(productInfoList);
                }else if (productInfoList != null) {
                    mAdapter.addData(productInfoList);
                }
                // Example: page 2 brings 20 items, so they are appended and pageCount becomes 3.
                // Page 3 brings none, so mIsNoMoreData is set and the footer shows the end.
                if (productInfoList == null || productInfoList.isEmpty()){
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                }else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            // Any other error code, or the null DTO passed on a network failure, marks the
            // load-more footer as failed so the user can try again.
            @Override
            public void onRequestError(BaseDTO baseDTO) {
                // error code 10006 marks the end of the list
                if (baseDTO != null && baseDTO.code == 10006){
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                }else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception ex) {
                // A network failure is handled as an error with no DTO, which takes the
                // loadMoreFail branch.
                onRequestError(null);
            }

        });
    }

    /**
     * Both the error-view retry and pull-to-refresh restart from page 1.
     */
    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    /**
     * Builds each row in code rather than from a layout. The single item type 0 is registered as
     * its own layout id, so getItemView receives 0 and creates a HomeProductItemView.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo item) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            // The cast holds because every item maps to type 0, and for type 0 getItemView creates
            // a HomeProductItemView.
            HomeProductItemView homeProductItemView = (HomeProductItemView) helper.itemView;
            homeProductItemView.setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId){
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

}
