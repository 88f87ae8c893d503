/*
 * Shows a four-column grid of avatar images bundled in the app's "avatar" assets folder and lets
 * the user pick one as an activity result. onCreate lists that folder's file names and gives them
 * to a MultiTypeAdapter as String items, whose binder loads each image from assets. Tapping an
 * image saves its bitmap under a newly generated .jpg name, returns that name with RESULT_OK and
 * closes the screen.
 */
package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.ImageUtils
import kotlinx.android.synthetic.main.activity_avatar.*
import kotlinx.android.synthetic.main.activity_avatar_item.view.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File

class AvatarActivity : BaseSwipeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar)

        val adapter = MultiTypeAdapter()
        adapter.register(String::class.java, HotAvatarItemBinder())
        hotAvatarRecyclerView.layoutManager = GridLayoutManager(this, 4)
        hotAvatarRecyclerView.adapter = adapter

        // The !! throws if the listing comes back null, while an empty folder just gives an empty
        // grid.
        assets.list("avatar")!!.let {
            adapter.items = it.toList()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).let {
            it.setCenterTitleText("官方手绘头像")
            it.restoreDefaultStyle()
        }
        // Returning false keeps the options menu from showing, so the action bar set up above is
        // the only visible effect.
        return false
    }

    class HotAvatarItemBinder : ItemViewBinder<String, RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
            val context = holder.itemView.context
            // The bitmap is decoded from assets again on every bind, on the calling thread, from a
            // path such as "avatar/<item>".
            val bitmap = ImageUtils.getBitmapFromAssets(context, "avatar${File.separator}$item")
            holder.itemView.hot_avatar.setImageBitmap(bitmap)
            holder.itemView.hot_avatar.setOnClickListener {
                // Save the chosen avatar and hand its file name back to the caller
                if (context is AvatarActivity) {
                    val filename = FileUtils2.generateFileName(".jpg")
                    BitmapSaver.saveBitmap(bitmap, filename)
                    val data = Intent()
                    // Callers read the saved file name back under the "hot_avatar" key.
                    data.putExtra("hot_avatar", filename)
                    context.setResult(Activity.RESULT_OK, data)
                    context.finish()
                }
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created; its
            // views are reached through the synthetic hot_avatar property.
            return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.activity_avatar_item, parent, false)) {}
        }
    }
}
