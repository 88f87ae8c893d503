/*
 * RecyclerView holder exposing its item view as a LayoutContainer, so synthetic view properties
 * resolve against it.
 */
package com.dratevan.dev.ui.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class CommonViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
