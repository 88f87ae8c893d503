/*
 * Binds a CoupleInformation item into a stats row: it inflates the row layout, sends taps on its
 * two buttons to the ClickBtn object given at construction, and fills two text views with the
 * item's love-day and login-day counts.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

class CoupleInformationViewBinder(val click: ClickBtn): BaseItemViewBinder<CoupleInformation, CommonViewHolder>() {

    /**
     * The list's owner implements these callbacks; the binder only forwards the taps and does no
     * background or date change itself.
     */
    interface ClickBtn{

        fun changeBg()

        fun changeLoveTime()

    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.show_off_stats1, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CoupleInformation) {

        // Listeners are set again on every bind, and every row shares the single click object
        // passed to the constructor.
        holder.itemView.findViewById<Button>(R.id.change_background_image).setOnClickListener { click.changeBg() }

        holder.itemView.findViewById<Button>(R.id.change_love_time).setOnClickListener { click.changeLoveTime() }

        holder.itemView.findViewById<TextView>(R.id.dialog_love_day_count).text = "我们已经相恋${item.loveDays}天"

        holder.itemView.findViewById<TextView>(R.id.showoff_stats_login_day_count).text = "双方连续登录${item.loginDays}天"

    }

}
