/*
 * Holds direct references to an ad row's title, icon, sponsor and close views, looked up once at
 * construction; each cast throws if an id is missing or points to another view type.
 */
package com.dratevan.dev.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.ui.view.ProportionalImageView

class AiyaAdViewHolder(val view: View) {
    var titleView: TextView = view.findViewById(R.id.titleView) as TextView
    var iconView: ImageView = view.findViewById(R.id.iconView) as ProportionalImageView
    var sponsorView: TextView = view.findViewById(R.id.sponsorView) as TextView
    var closeButton: LinearLayout = view.findViewById(R.id.closeButton) as LinearLayout
}
