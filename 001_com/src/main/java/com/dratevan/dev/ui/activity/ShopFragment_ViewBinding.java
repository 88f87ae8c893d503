package com.dratevan.dev.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.GridViewWithHeaderAndFooterView;

/**
 * Binds ShopFragment's goods grid, refresh layout and customer service button by id, as Butter Knife
 * generates it from the @BindView fields. A missing view or one of another type throws.
 */
public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.goodsGridView = Utils.findRequiredViewAsType(source, R.id.goods_grid_view, "field 'goodsGridView'", GridViewWithHeaderAndFooterView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.customerServiceButton = Utils.findRequiredViewAsType(source, R.id.customer_service_button, "field 'customerServiceButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsGridView = null;
    target.refreshLayout = null;
    target.customerServiceButton = null;
  }
}
