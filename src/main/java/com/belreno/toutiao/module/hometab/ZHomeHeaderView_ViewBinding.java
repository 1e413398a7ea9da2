/*
 * Connects a ZHomeHeaderView to its banner and promotion views found under a source view, then
 * clears both fields again when unbind is called.
 */
package com.belreno.toutiao.module.hometab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mia.commons.widget.BannerView;
import com.belreno.toutiao.R;

/**
 * Binds mBannerView and mPromoteView. The image slots are looked up by name in the constructor.
 */
public class ZHomeHeaderView_ViewBinding implements Unbinder {
  private ZHomeHeaderView target;

  @UiThread
  public ZHomeHeaderView_ViewBinding(ZHomeHeaderView target) {
    // Using the header itself as the source means both ids must sit inside the header's own view
    // tree.
    this(target, target);
  }

  @UiThread
  public ZHomeHeaderView_ViewBinding(ZHomeHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is absent or the view has a different type.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    target.mPromoteView = Utils.findRequiredViewAsType(source, R.id.homepage_top_promote, "field 'mPromoteView'", HomeOperationColumnView.class);
  }

  @Override
  public void unbind() {
    ZHomeHeaderView target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mPromoteView = null;
  }
}
