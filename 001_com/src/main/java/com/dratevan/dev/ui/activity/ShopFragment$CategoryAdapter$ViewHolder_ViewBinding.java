/*
 * Binds the category_name TextView of a CategoryAdapter row holder and later releases it. The
 * constructor finds the view in the row and assigns it, failing if it is absent or not a TextView.
 * unbind nulls target before clearing the field, so a second call throws IllegalStateException.
 */
package com.dratevan.dev.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.ShopFragment.CategoryAdapter.ViewHolder;

public class ShopFragment$CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ShopFragment$CategoryAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTextView = null;
  }
}
