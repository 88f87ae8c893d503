/*
 * Shows shop goods in a list by extending LNBaseAdapter, whose items, mInflater and mContext are
 * used here. getView reuses a recycled row when one is passed, or else inflates shop_good_item and
 * stores a ViewHolder on its tag. setGood then rewrites every field of the row from the good at
 * that position. Because rows are recycled, each field is set on both the present and the absent
 * branch, so no value from an earlier good remains.
 */
package com.dratevan.dev.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack
import com.dratevan.dev.util.StringUtil

class ShopGoodsAdapter(context: Context) : LNBaseAdapter<DiscoverCategorysCallBack.Good>(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: ViewHolder
        var view = convertView
        if (view != null) {
            holder = view.tag as ViewHolder
        } else {
            view = mInflater.inflate(R.layout.shop_good_item, parent, false)
            holder = ViewHolder(view)
            // The reuse branch above casts this tag back, so every freshly inflated row must get
            // its holder here.
            view!!.tag = holder

        }

        val good = items[position]
        holder.setGood(good)
        return view
    }

    /**
     * Declared inner so setGood can reach the adapter's mContext for image loading and clearing.
     */
    inner class ViewHolder(view: View) {

        val block: LinearLayout
        val imageView: ImageView
        private val descriptionView: TextView
        private val priceView: TextView
        private val unitView: TextView
        private val saleCountView: TextView

        init {
            block = view.findViewById<View>(R.id.block) as LinearLayout
            imageView = view.findViewById<View>(R.id.image) as ImageView
            descriptionView = view.findViewById<View>(R.id.description) as TextView
            priceView = view.findViewById<View>(R.id.price) as TextView
            unitView = view.findViewById<View>(R.id.unit) as TextView
            saleCountView = view.findViewById<View>(R.id.sale_count) as TextView
        }

        fun setGood(good: DiscoverCategorysCallBack.Good) {
            // With an image, the loader shows the placeholder while fetching and crops the result
            // to fill the view.
            if (StringUtil.isNotEmpty(good.image)) {
                LovenoteImageLoader.loadImage(mContext, good.image, imageView)
                        .placeholderResId(R.drawable.common_pic_loading_image_3)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .load()

            } else {
                // A load still running for the previous good would otherwise land here later.
                Glide.with(mContext).clear(imageView)
                imageView.setImageResource(R.drawable.common_pic_loading_image_3)
            }
            if (StringUtil.isNotEmpty(good.desc)) {
                descriptionView.text = good.desc
            } else {
                // Cleared rather than skipped so a recycled row does not show the previous good's
                // description.
                descriptionView.text = ""
            }
            if (StringUtil.isNotEmpty(good.price)) {
                // Concatenating with an empty string turns price into its string form.
                priceView.text = "" + good.price
            } else {
                priceView.text = ""
            }
            if (StringUtil.isNotEmpty(good.unit)) {
                // The unit is shown after a slash, so a unit of "kg" becomes "/kg" beside the
                // price.
                unitView.text = "/" + good.unit
            } else {
                unitView.text = ""
            }
            // The sale count is always shown, with a fixed suffix; a count of 0 prints as "0"
            // followed by that suffix.
            saleCountView.text = good.salecount.toString() + "人付款"
        }
    }


}
