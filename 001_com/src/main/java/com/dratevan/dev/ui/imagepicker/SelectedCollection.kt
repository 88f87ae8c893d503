/*
 * Holds the user's picked items in the order they were picked, and saves them to or restores them
 * from a Bundle under one key. The LinkedHashSet drops duplicates while keeping that order, and
 * checkedNumOf uses the order to give each item a 1-based number.
 */
package com.dratevan.dev.ui.imagepicker

import android.os.Bundle

class SelectedCollection(private val options: ImagePickerOptions) {
    companion object {
        val STATE_SELECTION = "state_selection"
    }

    var mItems:MutableSet<ItemType> = LinkedHashSet()

    val dataWithBundle:Bundle
        get() {
            val selection = Bundle()
            selection.putParcelableArrayList(STATE_SELECTION, ArrayList(mItems))
            return selection
        }

    val isEmpty: Boolean
        get() = mItems.isEmpty()

    fun onCreate(bundle: Bundle?){
        bundle?.apply {
            // This replaces any items added earlier instead of merging with them, and it runs only
            // when a bundle is given.
            mItems = LinkedHashSet(getParcelableArrayList<ItemType>(STATE_SELECTION))
        }
    }

    fun setDefaultSelection(uris: List<ItemType>) {
        mItems.addAll(uris)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(STATE_SELECTION, ArrayList(mItems))
    }

    fun add(item: ItemType):Boolean = mItems.add(item)
    fun remove(item: ItemType):Boolean = mItems.remove(item)
    fun isSelected(item: ItemType):Boolean = mItems.contains(item)

    fun maxSelectableReached():Boolean{
        // The check uses equality, so it is true only when the count is exactly maxCount.
        return mItems.size == currentMaxSelectable()
    }

    private fun currentMaxSelectable():Int{
        return options.maxCount
    }

    fun count():Int{
        return mItems.size
    }

    fun checkedNumOf(item: ItemType):Int{
        val index = mItems.indexOf(item)
        // An unselected item gives Integer.MIN_VALUE; the third item picked gives 3.
        if(index<0) return Integer.MIN_VALUE
        return index+1
    }

    fun at(index: Int):ItemType{
        return mItems.elementAt(index)
    }

    fun items():List<ItemType>{
        return mItems.toList()
    }
}
