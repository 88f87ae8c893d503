/*
 * Fills the cells of an AbsListView with emoticons, each cell showing a GIF-capable image and an
 * optional name label. Items are Optional values, and an empty one binds as a blank cell. Cell and
 * image sizes start at 0 and only take effect after setHeight is called, which rebinds every cell.
 * Each image comes from a resource id supplied by the EmoticonSet when it has one, otherwise from
 * the set's URI for that emoticon.
 */
package com.dratevan.dev.ui.widget.inputbar.emoticon

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.Optional
import com.dratevan.dev.contextutil.ViewUtils
import com.dratevan.dev.recyclerview.CommonGenericAdapter
import com.dratevan.dev.ui.widget.CommonViewHolder
import pl.droidsonroids.gif.GifImageView

class EmoticonAdapter(
        context: Context,
        private val emoticonSet: EmoticonSet,
        emoticons: List<Optional<Emoticon>>,
        private val displayName: Boolean
) : CommonGenericAdapter<Optional<Emoticon>, CommonViewHolder>(context) {

    /**
     * Row height in pixels, set only by setHeight; until then cells are bound with height 0.
     */
    private var itemHeight = 0
    /**
     * Square edge of the image, kept as item height minus padding.
     */
    private var imageSize = 0

    init {
        setItems(emoticons)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup?): CommonViewHolder {
        val view = inflater
                .inflate(R.layout.inputbar_emoticon_item, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, emoticon: Optional<Emoticon>) {
        // Uses AbsListView params because the host is an AbsListView, and replaces them on every
        // bind so a later setHeight applies to recycled cells.
        holder.itemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight)
        val gifImageView = holder.itemView.findViewById<GifImageView>(R.id.inputbar_emoticon_item_image)
        gifImageView.layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
        // Image and text are cleared first because holders are reused; without this an empty
        // Optional would keep showing the previous emoticon.
        gifImageView.setImageDrawable(null)
        holder.itemView.findViewById<TextView>(R.id.inputbar_emoticon_item_text).text = ""

        // An empty Optional skips everything below, leaving the cleared, blank cell.
        emoticon.get()?.let {
            if (displayName) {
                ViewUtils.show(holder.itemView.findViewById(R.id.inputbar_emoticon_item_text))
                (holder.itemView.findViewById<TextView>(R.id.inputbar_emoticon_item_text)).text = it.name
            } else ViewUtils.hide(holder.itemView.findViewById(R.id.inputbar_emoticon_item_text))

            // Prefer a bundled resource, otherwise load the emoticon from its uri
            val drawable = emoticonSet.getResId(context, it)
            if (drawable != null) holder.itemView.findViewById<GifImageView>(R.id.inputbar_emoticon_item_image).setImageResource(drawable)
            else holder.itemView.findViewById<GifImageView>(R.id.inputbar_emoticon_item_image).setImageURI(emoticonSet.getUri(context, it))
        }

    }

    fun getEmoticonSet(): EmoticonSet {
        return emoticonSet
    }

    fun isDisplayName(): Boolean {
        return displayName
    }

    /**
     * Updates both sizes together and calls notifyDataSetChanged so all visible cells rebind with
     * them; for example, height 120 and padding 20 give 120-pixel rows with 100x100 images.
     */
    fun setHeight(height: Int, padding: Int) {
        itemHeight = height
        imageSize = height - padding
        notifyDataSetChanged()
    }
}
