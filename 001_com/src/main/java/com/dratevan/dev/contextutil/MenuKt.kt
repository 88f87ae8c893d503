/*
 * Shows a ShareMenu anchored on a view, from either a Context or a Fragment, with one title and
 * icon per MenuItem.
 */
package com.dratevan.dev.contextutil

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.dratevan.dev.common.MenuItem
import com.dratevan.dev.image.ShareMenu

fun Context.showMenu(view : View, actions : List<MenuItem>) {
    val map = actions.map { it.title to it.iconResId }.toMap()

    val menu = ShareMenu(map)
    menu.show(view, this)
    menu.setItemClickListener(object : ShareMenu.ItemClickListener{
        override fun onItemClick(view: View?, position: Int) {
            // The clicked position indexes straight into actions, so the menu's entry order must
            // match the list's order.
            actions[position].action()
        }
    })
}

fun Fragment.showMenu(view : View, actions : List<MenuItem>) {
    val map = actions.map { it.title to it.iconResId }.toMap()

    val menu = ShareMenu(map)
    menu.show(view, this)
    menu.setItemClickListener(object : ShareMenu.ItemClickListener{
        override fun onItemClick(view: View?, position: Int) {
            actions[position].action()
        }
    })
}
