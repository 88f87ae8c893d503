/*
 * Feeds a list of share platforms into a list-style view and shows each platform's name and icon.
 * Each row finds its entry by the platform's value in a companion map, which is built from three
 * parallel resource arrays and shared by all adapters. Rows reuse recycled views through a holder
 * kept in the view's tag.
 */
package com.dratevan.dev.share

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.persistence.type.ShareIconType
import com.dratevan.dev.ui.view.BaseTextView

class ShareDialogAdapter(
        private val context: Context,
        private val platforms: List<Platform>)
    : BaseAdapter() {

    /**
     * There is one row per platform, and each row's position doubles as its item id.
     */
    override fun getCount() = platforms.size

    override fun getItem(position: Int): Any = platforms[position]

    override fun getItemId(position: Int) = position.toLong()


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This throws NullPointerException if the platform's value is not one of the
        // share_type_names keys.
        val shareIconType = platformIconMap()[platforms[position].value]!!

        val view: View
        val holder: ViewHolder

        // A recycled view already carries its holder in its tag, so the child lookups run only for
        // newly inflated rows.
        view = if (convertView == null) {
            View.inflate(context, R.layout.dialog_share_page_item, null).also {
                holder = ViewHolder(it)
                it.tag = holder
            }
        } else {
            holder = convertView.tag as ViewHolder
            convertView
        }


        holder.text.text = shareIconType.shareName
        holder.icon.setImageResource(shareIconType.shareIconSourceId)

        return view
    }

    class ViewHolder(v: View) {
        val button: LinearLayout = v.findViewById(R.id.share_button)!!
        val icon: ImageView = v.findViewById(R.id.share_icon)!!
        val text: BaseTextView = v.findViewById(R.id.share_text)!!
    }

    companion object {
        /**
         * Shared by every adapter instance and filled by platformIconMap. Its keys are the entries
         * of share_type_names.
         */
        var PLATFORM_ICON_MAP: HashMap<String, ShareIconType> = HashMap()

        // Builds the platform-to-icon map from resources on first use, then returns the cached map
        fun platformIconMap(): Map<String, ShareIconType> {
            // If share_type_names is empty, the map stays empty and every call reads the resources
            // again.
            return if (PLATFORM_ICON_MAP.size > 0) {
                PLATFORM_ICON_MAP
            } else {
                val icons = App.getInstance().resources.obtainTypedArray(R.array.share_icons)
                val names = App.getInstance().resources.obtainTypedArray(R.array.share_names)
                val keys = App.getInstance().resources.getStringArray(R.array.share_type_names)

                // The arrays are matched by index, so entry i of icons and names belongs to key i.
                // A missing icon gives resource id 0, and a duplicate key overwrites the earlier
                // entry.
                for (i in keys.indices) {
                    val shareIconType = ShareIconType()
                    shareIconType.id = keys[i]
                    shareIconType.shareIconSourceId = icons.getResourceId(i, 0)
                    shareIconType.shareName = names.getString(i)
                    PLATFORM_ICON_MAP[keys[i]] = shareIconType
                }

                // Typed arrays are released after use; the plain string array needs no release.
                icons.recycle()
                names.recycle()

                PLATFORM_ICON_MAP
            }
        }
    }
}
