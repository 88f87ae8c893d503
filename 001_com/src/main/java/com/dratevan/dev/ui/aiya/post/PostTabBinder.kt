/*
 * Renders the three-tab switch row for a post's comments and turns taps into events.
 * onBindViewHolder writes the comment count into the first tab's label and attaches one listener
 * to each tab container. Each listener posts an AiyaSwitchEvent on the default EventBus, then
 * repaints all three labels and underlines so only the tapped tab looks selected. Binding itself
 * sets no colors, so the highlight lives in the view and changes only through clicks.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.getColorCompat
import com.dratevan.dev.event.AiyaSwitchEvent
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

/**
 * 全部芽 , 楼主 , 到序 切换部分
 */
class PostTabBinder : ItemViewBinder<TabDetailComment, CommonViewHolder>() {

    override fun onBindViewHolder(holder: CommonViewHolder, item: TabDetailComment) {
        val all_tree_ya_txt = holder.itemView.findViewById<TextView>(R.id.all_tree_ya_txt)
        // The count is wrapped in full-width parentheses; for example, a count of 12 yields
        // 全部芽（12）.
        val allTreeYaText = "全部芽（" + item.count + "）"
        all_tree_ya_txt.setText(allTreeYaText)
        val context = holder.itemView.context
        // Tapping the first tab posts code 1. It then gives this tab black text and a boyColor
        // underline, while the other two tabs get text_gray text and a white underline.
        holder.itemView.findViewById<LinearLayout>(R.id.all_tree_ya_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(AiyaSwitchEvent(1))
                // Views are looked up again through holder.itemView when the click happens, so the
                // colors land on whatever view the holder currently owns.
                holder.itemView.findViewById<TextView>(R.id.all_tree_ya_txt).setTextColor(context.getColorCompat(R.color.black))
                holder.itemView.findViewById<View>(R.id.all_tree_ya_line).setBackgroundColor(context.getColorCompat(R.color.boyColor))
                holder.itemView.findViewById<TextView>(R.id.louzhu_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.louzhu_line).setBackgroundColor(context.getColorCompat(R.color.white))
                holder.itemView.findViewById<TextView>(R.id.daoxu_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.daoxu_line).setBackgroundColor(context.getColorCompat(R.color.white))
            }
        })
        // This tab follows the same pattern with code 2, highlighting louzhu_txt and louzhu_line
        // and dimming the other two tabs.
        holder.itemView.findViewById<LinearLayout>(R.id.lou_zhu_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(AiyaSwitchEvent(2))
                holder.itemView.findViewById<TextView>(R.id.all_tree_ya_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.all_tree_ya_line).setBackgroundColor(context.getColorCompat(R.color.white))
                holder.itemView.findViewById<TextView>(R.id.louzhu_txt).setTextColor(context.getColorCompat(R.color.black))
                holder.itemView.findViewById<View>(R.id.louzhu_line).setBackgroundColor(context.getColorCompat(R.color.boyColor))
                holder.itemView.findViewById<TextView>(R.id.daoxu_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.daoxu_line).setBackgroundColor(context.getColorCompat(R.color.white))
            }
        })
        // This tab posts code 3 and highlights daoxu_txt and daoxu_line. Because every listener
        // sets all six views, the result never depends on which tab was active before. Adding a
        // tab therefore means updating every listener.
        holder.itemView.findViewById<LinearLayout>(R.id.dao_xu_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(AiyaSwitchEvent(3))
                holder.itemView.findViewById<TextView>(R.id.all_tree_ya_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.all_tree_ya_line).setBackgroundColor(context.getColorCompat(R.color.white))
                holder.itemView.findViewById<TextView>(R.id.louzhu_txt).setTextColor(context.getColorCompat(R.color.text_gray))
                holder.itemView.findViewById<View>(R.id.louzhu_line).setBackgroundColor(context.getColorCompat(R.color.white))
                holder.itemView.findViewById<TextView>(R.id.daoxu_txt).setTextColor(context.getColorCompat(R.color.black))
                holder.itemView.findViewById<View>(R.id.daoxu_line).setBackgroundColor(context.getColorCompat(R.color.boyColor))
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // The tab row layout is inflated with attachToRoot false, because the RecyclerView
        // attaches item views itself.
        val tabItemLayout = inflater.inflate(R.layout.aiya_detail_tab, parent, false)
        return CommonViewHolder(tabItemLayout)
    }
}
