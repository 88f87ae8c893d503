/*
 * Renders the VIP card in a RecyclerView list. onBindHolder casts the holder to CommonViewHolder
 * and the item to VipInfoInMy, then bindVipInfo sets up the whole card. The card opens the item's
 * URL when clicked, and its background, status label, icon and text colour each switch between two
 * states depending on isVip.
 */
package com.dratevan.dev.ui.myitem

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.persistence.model.VipInfoInMy
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.widget.CommonViewHolder

class VipInfoInMyViewBinder : BaseItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder = createVipHolder(inflater, parent)

    override fun onBindHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // A holder or item of any other type makes these casts throw ClassCastException.
        bindVipInfo(holder as CommonViewHolder, item as VipInfoInMy)
    }

    fun createVipHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.go_vip_center_layout, parent, false))
    }

    fun bindVipInfo(holder: CommonViewHolder, item: VipInfoInMy) {
        // isVip is read once, and every view below sets both of its states so that a recycled
        // holder never keeps styling from a previous item.
        val vip = item.isVip
        with(holder.itemView) {
            setOnClickListener {
                EventTracker.track("6_profile_vip_clicked")
                // The item is captured by the listener, so its url is read when the card is
                // clicked, not when it is bound.
                val url = item.url
                // TextUtils.isEmpty is true for both null and an empty string, so in either case a
                // click only tracks the event.
                if (!TextUtils.isEmpty(url)) {
                    val urlUtils = UrlUtils()
                    urlUtils.openUrl(url, context)
                }
            }
            findViewById<ConstraintLayout>(R.id.my_info_cl).run {
                if (vip) {
                    setBackgroundResource(R.drawable.ln_vip_center_bg)
                } else {
                    setBackgroundResource(R.drawable.ln_no_vip_center_bg)
                }
            }
            findViewById<TextView>(R.id.vip_status).run {
                if (vip) {
                    // The label is one of two fixed strings, chosen by VIP status.
                    text = "续费会员"
                } else {
                    text = "开通会员"
                }
            }
            findViewById<ImageView>(R.id.member_icon).run {
                if (vip) {
                    setImageResource(R.drawable.icon_huiyuan_an)
                } else {
                    setImageResource(R.drawable.icon_huiyuan_no)
                }
            }
            findViewById<TextView>(R.id.huiyuan_txt).run {
                if (vip) {
                    // parseColor reads the #RRGGBB hex form.
                    setTextColor(Color.parseColor("#F8DD1C"))
                } else {
                    setTextColor(Color.WHITE)
                }
            }
        }

    }
}
