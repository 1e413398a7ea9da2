/*
 * Shows a two-column staggered grid of products for the topic id passed in the launching intent,
 * fetched page by page through ProductListApi. loadData resets the paging state and requests page
 * 1; pull-to-refresh and the loading view's retry button both call it. The adapter's load-more
 * callback asks for the next page until the end is reached. requestProductList skips a call while
 * a request is in flight, replaces the list on page 1, appends later pages, and advances pageCount
 * only when a non-empty page arrives.
 */
package com.belreno.toutiao.module.hometab;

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

public class ProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.product_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.product_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;

    /**
     * Read from the "topicId" intent extra and passed unchanged to every page request; it is null
     * when the extra is absent.
     */
    private String mTopicId;

    /**
     * Number of the next page to request: loadData sets it to 1, and it grows only after a
     * non-empty page is received.
     */
    private int pageCount;
    /**
     * True while a request is outstanding; requestProductList returns early while it is set, and
     * onRequestFinish clears it.
     */
    private boolean mIsLoading;
    /**
     * Set once an empty page or error code 10006 arrives, which stops the load-more callback from
     * requesting; only loadData clears it.
     */
    private boolean mIsNoMoreData;
    private MYAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        // Binding must follow setContentView, and initView must run before setListener because
        // setListener uses the adapter that initView creates.
        ButterKnife.bind(this);
        mTopicId = getIntent().getStringExtra("topicId");
        initTitleBar();
        initView();
        setListener();
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing the flag lets a refresh send its request even while an earlier one is pending;
        // the page check in onRequestSuccess drops late results for any other page.
        mIsLoading = false;
        mIsNoMoreData = false;
        requestProductList();
    }

    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        // The listener is attached to the inner RecyclerView returned by getRefreshableView, not
        // to the pull-to-refresh wrapper.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        },mRecyclerView.getRefreshableView());
    }

    private void initView() {
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to fill gaps.
        StaggeredGridLayoutManager lm =  new StaggeredGridLayoutManager(2 , StaggeredGridLayoutManager.VERTICAL);
        lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        lm.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(lm);
        // Starts empty; setNewData and addData fill it from responses.
        mAdapter = new MYAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mHeader.getTitleTextView().setText("特卖商品");
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The page is captured so the callback can tell whether a refresh reset pageCount while
        // this request was running.
        final int page = pageCount;
        ProductListApi.getProductList(mTopicId, page, new HttpDelegate<HomeProductListDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Swaps the loading view for the list and ends both the load-more footer and the
                // pull-to-refresh indicator.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO homeProductListDTO) {
                super.onRequestSuccess(homeProductListDTO);
                // A page asked for before a refresh reset pageCount is out of date.
                if (page != pageCount) {
                    return;
                }
                ArrayList<MYProductInfo> productInfos = homeProductListDTO.data.productInfos;
                // Page 1 replaces the whole list and later pages append; for example, 20 items on
                // page 1 replace the list and move pageCount to 2, so the next load-more asks for
                // page 2.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    mAdapter.addData(productInfos);
                }
                // A null or empty page ends paging: if page 3 returns [], mIsNoMoreData becomes
                // true, the footer shows its end state, and pageCount stays 3.
                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount ++;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Code 10006 is handled like the end of the list; any other error, or a null dto,
                // marks the load-more as failed so it can be retried.
                if (dto != null && dto.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception exception) {
                // Passing null sends network failures to the load-more failure branch.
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
     * Uses one item type whose registered layout id is TYPE_PRODUCT itself, so getItemView can
     * intercept it and build the item view in code instead of inflating a layout.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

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

        private int TYPE_PRODUCT = 0;

        /**
         * The cast holds because getItemView builds a HomeProductItemView for the only registered
         * type.
         */
        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            ((HomeProductItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // layoutResId here is the value registerItemType mapped the type to, which is
            // TYPE_PRODUCT (0), not a real layout resource.
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
