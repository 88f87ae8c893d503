/*
 * Binds a list of NotifyMessage records to list rows, showing each one's title, formatted time and
 * description, and coloring the text by its read state. getView inflates notify_item only when no
 * recycled view is passed in. It caches the looked-up child views in a ViewHolder stored on the
 * view's tag, so later binds skip findViewById. The adapter reads the list it was given directly
 * rather than a copy.
 */
package com.dratevan.dev.ui.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.database.NotifyMessage
import java.util.ArrayList

class NotifyAdapter(private val notifyItems: ArrayList<NotifyMessage>, private var mContext: Context) :
        BaseAdapter() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getCount(): Int {
        return notifyItems.size
    }

    /**
     * Returns the NotifyMessage at position typed as Any; an out-of-range position throws from the
     * ArrayList.
     */
    override fun getItem(position: Int): Any {
        return notifyItems[position]
    }

    /**
     * Row ids are just positions, so an id follows the slot, not the message, when items are
     * inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val notifyMessage = notifyItems[position]
        // Positional destructuring takes the 2nd, 3rd, 6th and 7th components, so reordering
        // NotifyMessage's constructor properties would silently bind the wrong fields.
        val (_, title, desc, _, _, date, state) = notifyMessage
        val holder: ViewHolder
        val v: View
        if (convertView == null) {
            v = mInflater.inflate(R.layout.notify_item, parent, false)
            holder = ViewHolder(v)
            v.tag = holder
            holder.notifyTitle.text = title
            holder.notifyTime.text = DateProcess.getAiyaDateFromMilliseconds(date)
            holder.notifyDesc.text = desc
        } else {
            v = convertView
            // A recycled view can only have come from the branch above, so its tag holds a
            // ViewHolder.
            holder = convertView.tag as ViewHolder

            holder.notifyTitle.text = title
            holder.notifyTime.text = DateProcess.getAiyaDateFromMilliseconds(date)
            holder.notifyDesc.text = desc
        }
        // Reset on every bind so a recycled row never keeps a background set elsewhere.
        holder.notifyLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        // Only state 1 selects the read colors; 0 or any other value gets the unread colors. Both
        // branches set all three colors so a recycled row never keeps the previous item's scheme.
        if (state == 1) {
            holder.notifyTitle.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_read_title_color))
            holder.notifyTime.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_read_title_color))
            holder.notifyDesc.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_read_desc_color))
        } else {
            holder.notifyTitle.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_unread_title_color))
            holder.notifyTime.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_unread_title_color))
            holder.notifyDesc.setTextColor(ContextCompat.getColor(mContext,
                    R.color.notify_unread_desc_color))
        }
        return v
    }

    class ViewHolder(view: View) {
        val notifyLayout: LinearLayout = view.findViewById(R.id.item_layout)
        val notifyTitle: TextView = view.findViewById(R.id.notify_title)
        val notifyTime: TextView = view.findViewById(R.id.notify_time)
        val notifyDesc: TextView = view.findViewById(R.id.notify_desc)
    }
}
