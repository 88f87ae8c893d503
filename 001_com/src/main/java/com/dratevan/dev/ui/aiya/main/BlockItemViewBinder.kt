/*
 * Binds one community board tile: it shows the block's name and loads its icon, fit-centered, from
 * a URL built from the head picture host and path. A tap either follows the block's own URL
 * through UrlHelper or opens CommunityBoardActivity with the block id, the tile's position and a
 * "block" source tag as extras.
 */
package com.dratevan.dev.ui.aiya.main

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
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.util.StringUtil

import me.drakeet.multitype.ItemViewBinder

class BlockItemViewBinder : ItemViewBinder<AiyaBlock, BlockItemViewBinder.BlockItemViewHolder>() {

    override fun onBindViewHolder(holder: BlockItemViewHolder, item: AiyaBlock) {
        val root = holder.itemView
        val context = root.context
        holder.title.text = item.name
        LovenoteImageLoader.loadFitCenterImage(context, UrlHelper.getImageUrl(item.head_pic_host, item.head_pic_path), holder.icon)
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Blocks with a non-empty url never reach CommunityBoardActivity; only an empty url
            // falls through to the extras below.
            if(StringUtil.isNotEmpty(item.url)){
                UrlHelper().jumpActivity(item.url,context)
            }else{
                val intent = Intent(context, CommunityBoardActivity::class.java)
                intent.putExtra("BlockId", item.id)
                // adapterPosition is read inside the click handler, so it gives the tile's
                // position in the nested grid adapter at tap time, not at bind time.
                intent.putExtra("cindex", holder.adapterPosition)
                intent.putExtra("click", "block")
                context.startActivity(intent)
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlockItemViewHolder {
        val root = inflater.inflate(R.layout.aiya_main_block_item, parent, false)
        return BlockItemViewHolder(root)
    }

    inner class BlockItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.block_icon)
        val title: BaseTextView = view.findViewById(R.id.block_title)
    }
}
