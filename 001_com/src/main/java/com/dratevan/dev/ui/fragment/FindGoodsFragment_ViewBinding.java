/*
 * Butter Knife binding that looks up the refresh layout and goods grid in a view tree and stores
 * them in FindGoodsFragment fields. The constructor does every lookup at once; unbind clears both
 * fields and may run just once per binding.
 */
package com.dratevan.dev.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;

public class FindGoodsFragment_ViewBinding implements Unbinder {
  private FindGoodsFragment target;

  @UiThread
  public FindGoodsFragment_ViewBinding(FindGoodsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLoadLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.goods_grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindGoodsFragment target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.gridView = null;
  }
}
