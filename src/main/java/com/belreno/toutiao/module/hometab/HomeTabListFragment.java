/*
 * Shows one channel's products in a single-column list, loaded page by page, with native ads mixed
 * into each page before it appears. process() reads the channel ids and starts page 1.
 * requestProductList fetches a page, addAdToListData works out how many ads it needs, getAdData
 * asks for them one after another, and addAdAndListToAdapter merges ads and products into the
 * adapter. These steps run across network and ad callbacks and share mIsLoading, mIsNoMoreData,
 * pageCount, mPageList and mAdDatas; mIsLoading keeps a new page request from starting while one
 * page is still in flight.
 */
package com.belreno.toutiao.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.qq.e.comm.util.AdError;
import com.belreno.toutiao.R;
import com.belreno.toutiao.api.ProductListApi;
import com.belreno.toutiao.dto.BaseDTO;
import com.belreno.toutiao.dto.ZHomeList2DTO;
import com.belreno.toutiao.model.home.ZItemInfo;
import com.belreno.toutiao.module.base.BaseFragment;
import com.belreno.toutiao.network.HttpDelegate;
import com.belreno.toutiao.uiwidget.MYPageLoadingView;
import com.belreno.toutiao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the error-page retry listener and the pull-to-refresh listener, and each of these
 * restarts loading from page 1.
 */
public class HomeTabListFragment extends BaseFragment implements
        MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * 每10个格子放一个广告
     */
    private int adAverage = 10;
    /**
     * 页面加载
     */
    MYPageLoadingView mPageLoadingView;
    /**
     * RecyclerView
     */
    RecyclerView mRecyclerView;
    /**
     * 广告集合
     */
    private List<AxNativeResponse> mAdDatas;
    /**
     * 请求参数 cids
     */
    private String mCids;
    /**
     * RecyclerView 适配器
     */
    private MYAdapter mAdapter;
    /**
     * True while a list request, or the ads of its page, are pending. It stops requestProductList
     * from starting a second request.
     */
    private boolean mIsLoading;
    /**
     * Set when a page comes back empty or the server answers with code 10006. While it is set,
     * load-more requests are ignored; loadData and any non-empty page clear it again.
     */
    private boolean mIsNoMoreData;
    /**
     * Page number sent with the next request. loadData sets it to 1, and it only advances after a
     * non-empty page has been merged, so a failed request asks for the same page again.
     */
    private int pageCount;
    /**
     * Products of the latest page, held between the list response and the merge. The merge accepts
     * null and treats it as an empty page.
     */
    private ArrayList<ZItemInfo> mPageList;

    /**
     * The ids are stored in the arguments Bundle, which Android keeps across fragment recreation,
     * so process() can read them back.
     */
    public static HomeTabListFragment newInstance(String cids) {
        HomeTabListFragment fragment = new HomeTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cids", cids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void findViews(View rootView) {
        // Also creates the adapter through initView, which setListener needs later.
        mPageLoadingView = rootView.findViewById(R.id.product_page_loading_view);
        mRecyclerView = rootView.findViewById(R.id.product_recycler_view);
        initView();
    }

    @Override
    public void setListeners() {
        setListener();

    }


    @Override
    public void process() {
        // Expects the fragment to have been built with newInstance, because the ids come from its
        // arguments.
        mCids = getArguments().getString("cids");
        loadData();

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Clears both flags before requesting, so the loading guard in requestProductList never
        // blocks a refresh. The page-1 result then replaces the adapter contents instead of being
        // appended.
        this.pageCount = 1;
        this.mIsLoading = false;
        this.mIsNoMoreData = false;
        requestProductList();

    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        // Uses mAdapter, which initView creates during findViews, so this must run after
        // findViews.
        this.mPageLoadingView.setOnErrorRefreshClickListener(this);

        // 设置可以加载更多
        this.mAdapter.setEnableLoadMore(true);
        // 加载更多
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // requestProductList has its own loading guard, so this check only filters out the
                // end-of-list state.
                if (!HomeTabListFragment.this.mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, this.mRecyclerView);

    }


    /**
     * 初始化控件
     */
    private void initView() {

        // The loading view switches between its loading or error state and the RecyclerView;
        // showContent is called once a list request finishes.
        this.mPageLoadingView.setContentView(this.mRecyclerView);
        this.mPageLoadingView.showLoading();

        // 单列
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        // A one-column staggered grid behaves like a vertical list. GAP_HANDLING_NONE stops the
        // manager from moving items around to close gaps.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        gridLayoutManager.setAutoMeasureEnabled(true);
        this.mRecyclerView.addItemDecoration(new HomeHotListDecoration(getContext()));
        this.mRecyclerView.setLayoutManager(gridLayoutManager);


        // Starts empty; the first merged page fills it through setNewData.
        this.mAdapter = new MYAdapter(new ArrayList<ZItemInfo>());
        this.mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * 请求商品列表
     */
    private void requestProductList() {
        // Prevents overlapping requests from load-more and pull-to-refresh. onRequestFinish clears
        // the flag, or for a page, the merge that ends its ad requests.
        if (mIsLoading) {
            return;
        }
        this.mIsLoading = true;

        // pageCount is read when the request is made, so the request asks for the page after the
        // last non-empty page that was merged.
        ProductListApi.getTabHomeList(mCids, pageCount, new HttpDelegate<ZHomeList2DTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onRequestSuccess(ZHomeList2DTO dto) {
                super.onRequestSuccess(dto);
                // The page is held here and reaches the adapter only after its ads have been
                // requested in getAdData. Until then load-more must not ask for this page again.
                mPageList = dto.list;
                mIsLoading = true;
                addAdToListData();

            }

            @Override
            public void onRequestError(BaseDTO dto) {
                // Code 10006 is handled as the end of the list, and the adapter shows its end
                // state. Any other error, including a network failure passed in as null, marks
                // load-more as failed so the same page can be retried.
                if (dto != null && dto.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception error) {
                onRequestError(null);
            }
        });

    }

    /**
     * Both retry paths go through loadData, so they reset paging rather than resuming it.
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
     * 请求广告
     */
    private void addAdToListData() {
        // One ad for every complete block of ten products, using integer division. So 25 products
        // ask for 2 ads, 9 ask for none, and a null or empty page goes straight to the merge.
        int adNum = mPageList == null || mPageList.isEmpty() ? 0 : mPageList.size() / adAverage;

        getAdData(adNum);
    }

    /**
     * 真正请求广告
     *
     * @param adCount 还需请求的广告数
     */
    private void getAdData(final int adCount) {
        // Ads are requested one at a time. Each callback that ends a request calls this again with
        // one less: a count of 2 becomes 1, then 0, and reaching 0 runs the merge. A new helper is
        // created for each request.
        if (adCount <= 0) {

            addAdAndListToAdapter();

        } else {
            AdHelperNativePro adHelperNative = new AdHelperNativePro(getActivity());
            adHelperNative.getNative(new NativeListener() {


                @Override
                public void onAdStartRequest(String providerType) {
                    LogUtils.d("onAdStartRequest: $providerType");

                }

                // A request where every provider failed still counts down, so the page is still
                // shown, just with fewer ads.
                @Override
                public void onAdFailedAll() {
                    LogUtils.d("\u539f\u751f\u5e7f\u544a\u5168\u90e8\u8bf7\u6c42\u5931\u8d25\u4e86");
                    if (mAdDatas == null) {
                        mAdDatas = new ArrayList<>();
                    }
                    if ((adCount - 1) >= 0) {
                        getAdData(adCount - 1);
                    }

                }

                // Only logs. The countdown waits for onAdLoaded or onAdFailedAll.
                @Override
                public void onAdFailed(String providerType, String failedMsg) {
                    //接收错误
                    LogUtils.d("\u539f\u751f\u5e7f\u544a\u5355\u4e2a\u63d0\u4f9b\u5546\u8bf7\u6c42\u5931\u8d25\u4e86\uff0c$providerType, $failedMsg");


                }

                @Override
                public void onAdLoaded(String providerType, AxNativeResponse axNativeResponse) {
                    if (mAdDatas == null) {
                        mAdDatas = new ArrayList<>();
                    }
                    // Ads are kept in the order they arrive, and the merge places them in that
                    // order, one per ten positions.
                    mAdDatas.add(axNativeResponse);

                    if ((adCount - 1) >= 0) {
                        getAdData(adCount - 1);
                    }
                }
            });

        }

    }


    /**
     * 添加广告 并将总的数据保存适配器
     */
    private void addAdAndListToAdapter() {
        //将 mPageList 和 mAdDatas 合并
        ArrayList<ZItemInfo> mergedList = new ArrayList<ZItemInfo>();
        if (mAdDatas == null) {
            mAdDatas = new ArrayList<>();
        }

        // Index of the last ad placed, or -1 before any. adIndex + 1 is how many ads have been
        // inserted so far, and the product index subtracts it.
        int adIndex = -1;
        // The merged length is products plus loaded ads. For example, 25 products and 2 ads give
        // 27 items: positions 0-9 hold products 0-9, 10 holds ad 0, 11-19 hold products 10-18, 20
        // holds ad 1, and 21-26 hold products 19-24. A null page gives an empty merged list.
        for (int i = 0; mPageList != null && i < mPageList.size() + mAdDatas.size(); i++) {
            ZItemInfo result = new ZItemInfo();
            com.ax.ad.cpc.util.LogUtils.d("\u5e7f\u544a\u53d6\u6a21:  i= " + i + " adAverage= " + adAverage
                    + " \u53d6\u6a21\u7ed3\u679c= " + (i % adAverage) + "  \u76f8\u9664= " + (i / adAverage));
            //如果不是零
            if (i != 0 && i % adAverage == 0 && mAdDatas.size() > i / adAverage - 1) {
                // Positions 10, 20, 30 and so on hold ads; position 0 is always a product.
                // Position 10 maps to ad 0 and position 20 to ad 1. A slot whose ad failed holds
                // the next product instead.
                adIndex = (i / adAverage - 1);
                result.mAdData = mAdDatas.get(adIndex);
                mergedList.add(result);
            } else {
                // 商品下标需减去之前已插入的广告位数
                if (mPageList.size() - 1 + (adIndex + 1) >= i) {  //防止出现异常错误
                    // Takes a product only when the computed index is inside the page; otherwise
                    // the fresh ZItemInfo made above is added. With 25 products and only 1 ad,
                    // position 20 takes product 19 and position 25 takes product 24.
                    result = mPageList.get(i - (adIndex + 1));
                }

                mergedList.add(result);
            }
        }

        // Emptied so the ads for the next page start again at index 0; the merged items already
        // hold the responses they need.
        mAdDatas.clear();
        // The page is complete, so load-more, held off while its ads loaded, may go on.
        mIsLoading = false;
        mAdapter.loadMoreComplete();

        // Page 1 covers both the first load and a refresh, so it replaces everything; later pages
        // are appended.
        if (pageCount == 1) {
            mAdapter.getData().clear();
            mAdapter.setNewData(mergedList);

        } else {
            mAdapter.addData(mergedList);
        }


        // An empty page ends paging and leaves pageCount unchanged. On page 1 this also leaves the
        // list empty, because the empty merge has already replaced the data.
        if (mPageList == null || mPageList.isEmpty()) {
            //没有更多数据了 禁用加载更多
            mIsNoMoreData = true;
            mAdapter.loadMoreEnd();
        } else {
            pageCount++;
            this.mIsNoMoreData = false;
        }
    }


    /**
     * Picks the view type from the item alone: an item with mAdData is an ad, and every other item
     * is a product.
     */
    class MYAdapter extends BaseQuickAdapter<ZItemInfo, BaseViewHolder> {

        private int TYPE_PRODUCT = 0;
        private int TYPE_AD = 1;

        public MYAdapter(List<ZItemInfo> data) {

            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<ZItemInfo>() {
                @Override
                protected int getItemType(ZItemInfo entity) {
                    if (entity.mAdData != null) {
                        return TYPE_AD;
                    } else {
                        return TYPE_PRODUCT;
                    }
                }
            });
            // TYPE_PRODUCT is registered with 0 as its layout id. getItemView catches that value
            // and builds the product row in code, while ads inflate layout_ad_view.
            getMultiTypeDelegate()
                    .registerItemType(TYPE_PRODUCT, TYPE_PRODUCT)
                    .registerItemType(TYPE_AD, R.layout.layout_ad_view);

        }


        @Override
        protected void convert(BaseViewHolder helper, ZItemInfo item) {

            // The branch follows the view type, so each cast below matches the view that
            // getItemView built for that type.
            if (helper.getItemViewType() == TYPE_AD) {
                AxNativeResponse axNativeResponse = (AxNativeResponse) item.mAdData;
                if (axNativeResponse == null) {
                    return;
                }
                ViewGroup viewGroup = helper.getView(R.id.ad_container);
                ImageView image = helper.getView(R.id.ad_image);
                TextView title = helper.getView(R.id.ad_title);
                TextView desc = helper.getView(R.id.ad_tv_content);

                ArrayList<String> urls = (ArrayList<String>) axNativeResponse.getImageUrl();
                // Only the first image URL is used, and an empty list means no image is loaded.
                String imageUrl = urls.size() > 0 ? urls.get(0) : "";
                if (imageUrl != null && !imageUrl.equals("")) {
                    Glide.with(HomeTabListFragment.this.getContext()).load(imageUrl).into(image);
                }

                String s_title = axNativeResponse.getTitle();
                // Title and description are only set when they are non-empty, so a blank value
                // leaves whatever text the view already shows.
                if (s_title != null && !s_title.equals("")) {
                    title.setText(s_title);
                }

                String s_desc = axNativeResponse.getDesc();
                if (s_desc != null && !s_desc.equals("")) {
                    desc.setText(s_desc);
                }
                //广告渲染之后回调，必选
                //设置广告埋点
                axNativeResponse.setAxNativeADEventListener(viewGroup, new AxNativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });




            } else {
                // This cast holds because getItemView builds a HomRowImageItemView for every
                // product holder.
                HomRowImageItemView itemView = (HomRowImageItemView) helper.itemView;
                itemView.setData(item);
            }
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // layoutResId is the value registered for the view type, so 0 marks the product row.
            if (TYPE_PRODUCT == layoutResId) {
                return new HomRowImageItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }

    }

}
