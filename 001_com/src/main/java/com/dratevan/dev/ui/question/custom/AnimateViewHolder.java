/*
 * Declares per-holder hooks for removal and addition animations: a pre step that sets the starting
 * state and an animate step that takes a ViewPropertyAnimatorListener, which reports when the
 * animation ends.
 */
package com.dratevan.dev.ui.question.custom;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface AnimateViewHolder {

    public void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder);

    public void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    public void preAnimateAddImpl(final RecyclerView.ViewHolder holder);

    public void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

}
