/*
 * Declares an open holder type that keeps only the view it wraps.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.View

open class PostBottomViewHolder(val itemView: View)
