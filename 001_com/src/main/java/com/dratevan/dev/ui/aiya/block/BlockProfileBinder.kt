/*
 * Binds an AiyaBlock to the board header row: it loads a size-150 thumbnail of the block's head
 * picture, shows its name and description, and opens BoardIntroActivity with the block when the
 * row is tapped.
 */
package com.dratevan.dev.ui.aiya.block

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.ui.activity.BoardIntroActivity
import com.dratevan.dev.ui.common.BaseItemViewBinder
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.util.ImageUtils

class BlockProfileBinder : BaseItemViewBinder<AiyaBlock, BlockProfileBinder.BlockProfileView>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): BlockProfileView {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return BlockProfileView(inflater.inflate(R.layout.headview_community_board, parent, false))
    }

    override fun onBindHolder(holder: BlockProfileView, item: AiyaBlock) {
        // The head picture URL is built from host plus path, then turned into a thumbnail path
        // with size 150.
        val path = ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(item.head_pic_host, item.head_pic_path), 150)
        val context = holder.itemView.context
        LovenoteImageLoader.displayImage(context, path, holder.icon)
        holder.title.text = item.name
        holder.desc.text = item.desc

        holder.itemView.setOnClickListener {
            val intent = Intent(context, BoardIntroActivity::class.java)
            // The whole AiyaBlock goes in under the key "block", so it must stay Serializable or
            // Parcelable for this putExtra to compile.
            intent.putExtra("block", item)
            context.startActivity(intent)
        }
    }

    inner class BlockProfileView(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<RoundedImageView>(R.id.community_board_icon_block)
        val title = view.findViewById<BaseTextView>(R.id.commmunity_board_text_title)
        val desc = view.findViewById<BaseTextView>(R.id.community_board_text_description)

        init {
            val commumityRank = view.findViewById<ImageView>(R.id.community_board_rank_bt)
            // INVISIBLE rather than GONE, so the rank button keeps its space in the layout while
            // hidden.
            commumityRank.visibility = View.INVISIBLE
        }
    }
}
