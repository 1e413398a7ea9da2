/*
 * ButterKnife binding that assigns mBannerView from the banner_view id in the source view, and the
 * one-argument constructor uses the target itself as the source. unbind clears the field and
 * throws if it is called a second time.
 */
package com.belreno.toutiao.module.hometab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mia.commons.widget.BannerView;
import com.belreno.toutiao.R;

public class HomeHeaderView_ViewBinding implements Unbinder {
  private HomeHeaderView target;

  @UiThread
  public HomeHeaderView_ViewBinding(HomeHeaderView target) {
    this(target, target);
  }

  @UiThread
  public HomeHeaderView_ViewBinding(HomeHeaderView target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    HomeHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
  }
}
