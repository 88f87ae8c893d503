/*
 * Connects a BigPluginAdapter ViewHolder to the image and text views of one grid cell, looking
 * each up by id in the source view. Each lookup throws if a view is missing or has the wrong type.
 * unbind releases both references and the target.
 */
package com.dratevan.dev.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratevan.dev.R;

public class FindFragment$BigPluginAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FindFragment.BigPluginAdapter.ViewHolder target;

  @UiThread
  public FindFragment$BigPluginAdapter$ViewHolder_ViewBinding(FindFragment.BigPluginAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.find_plugin_image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.find_plugin_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment.BigPluginAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
