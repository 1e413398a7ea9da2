/*
 * Binds ProductListActivity's loading view and pull-to-refresh list by id and clears them again on
 * unbind.
 */
package com.belreno.toutiao.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.belreno.toutiao.R;
import com.belreno.toutiao.uiwidget.MYPageLoadingView;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.product_page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageLoadingView = null;
    target.mRecyclerView = null;
  }
}
