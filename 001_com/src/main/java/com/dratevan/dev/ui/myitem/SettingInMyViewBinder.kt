/*
 * Renders a settings block in a RecyclerView list as five clickable rows: invite, customer
 * service, rating, settings and login record. onCreateHolder inflates the layout through
 * createSettingHolder, and onBindHolder passes the cast holder and item to bindSettingHolder.
 * Binding gives every row the same background and a click listener that logs an event and then
 * opens a web page, an activity, a dialog or a link. The bound item is never read, so the rows
 * look and act the same on every bind.
 */
package com.dratevan.dev.ui.myitem

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.SettingPlaceHolder
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.setting.CustomerActivity
import com.dratevan.dev.ui.store.GradeDialog
import com.dratevan.dev.ui.store.StoreDialog
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.LNSPUtils

/**
 * Extends BaseItemViewBinder with Any as the item type, so the item type is only enforced by the
 * casts in onBindHolder.
 */
class SettingInMyViewBinder : BaseItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder = createSettingHolder(inflater, parent)

    override fun onBindHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The casts are unchecked: a holder that is not a CommonViewHolder or an item that is not
        // a SettingPlaceHolder throws ClassCastException.
        bindSettingHolder(holder as CommonViewHolder, item as SettingPlaceHolder)
    }

    fun createSettingHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return CommonViewHolder(inflater.inflate(R.layout.other_in_my_layout, parent, false))
    }

    fun bindSettingHolder(holder: CommonViewHolder, item: SettingPlaceHolder) {
        holder.itemView.findViewById<RelativeLayout>(R.id.go_invite).apply {
            setBackgroundResource(R.drawable.ln_setting_customer_bg)
            // Listeners are reassigned on each bind, so a recycled holder never keeps an older
            // handler.
            setOnClickListener {
                EventTracker.track("6_profile_invitaion")
                val url = LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + LoveNoteApiClient.BankEarnMoneyPage
                // The context must be an Activity, otherwise this cast throws on click.
                PageNavigator.openWebView(holder.itemView.context as android.app.Activity, url)
            }
            // Only this row has its visibility forced on during binding.
            visibility = View.VISIBLE
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.go_customer_service).apply {
            setBackgroundResource(R.drawable.ln_setting_customer_bg)
            setOnClickListener {
                EventTracker.track("6_profile_service")
                holder.itemView.context.startActivity(Intent(holder.itemView.context, CustomerActivity::class.java))
            }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.go_praise_page).apply {
            setBackgroundResource(R.drawable.ln_setting_customer_bg)
            setOnClickListener {
                EventTracker.track("6_profile_opinion")
                val activiy = holder.itemView.context
                // Only a FragmentActivity provides supportFragmentManager, so any other context
                // makes the click do nothing after the event is tracked.
                if (activiy is FragmentActivity) {
                    try {
                        val gradeRecord = LNSPUtils.getGradeRecord()
                        // The grade dialog opens when no record exists or the record needs an
                        // update, and the store dialog opens otherwise.
                        if (gradeRecord == null || gradeRecord.needsUpdate()) {
                            GradeDialog.show(activiy.supportFragmentManager)
                        } else {
                            StoreDialog.show(activiy.supportFragmentManager)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.go_setting).apply {
            setBackgroundResource(R.drawable.ln_setting_customer_bg)
            setOnClickListener {
                EventTracker.track("6_profile_setting")
                holder.itemView.context.run {
                    // Inside run, this is the item view's context, which is passed to the settings
                    // page.
                    PageNavigator.openSettingPage(this)
                }
            }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.go_record).apply {
            setBackgroundResource(R.drawable.ln_setting_customer_bg)
            setOnClickListener {
                try {
                    // The URL is built at click time from the host of a newly created
                    // ExternalLinkMaker plus a fixed path, and any exception is printed.
                    val url = ExternalLinkMaker("service.example", "service.example").getEnvHost() + "/kiwi/vip/otherLoginRecord/"
                    LNJumpUtil.jump(holder.itemView.context, url)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
