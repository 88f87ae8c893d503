/*
 * Binds the four view fields of FaceShopAdapter.ViewHolder to their row views and clears them
 * again; ButterKnife.bind in that holder's constructor dispatches here. Each field is found by its
 * id and then cast to its declared type.
 */
package com.dratevan.dev.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.processbutton.iml.SubmitProcessButton;

public class FaceShopAdapter$ViewHolder$$ViewBinder<T extends FaceShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the row, and
    // castView fails the same way if the view's class does not match the field.
    view = (View) finder.findRequiredView(source, R.id.face_image, "field 'face_image'");
    target.face_image = (ImageView) finder.castView(view, R.id.face_image, "field 'face_image'");
    view = (View) finder.findRequiredView(source, R.id.face_title, "field 'face_title'");
    target.face_title = (BaseTextView) finder.castView(view, R.id.face_title, "field 'face_title'");
    view = (View) finder.findRequiredView(source, R.id.face_small_title, "field 'face_small_title'");
    target.face_small_title = (BaseTextView) finder.castView(view, R.id.face_small_title, "field 'face_small_title'");
    view = (View) finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = (SubmitProcessButton) finder.castView(view, R.id.btnSend, "field 'btnSend'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.face_image = null;
    target.face_title = null;
    target.face_small_title = null;
    target.btnSend = null;
  }
}
