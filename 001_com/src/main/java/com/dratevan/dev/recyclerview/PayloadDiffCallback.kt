/*
 * Matches items by diffIdentifier and compares their contents by equality. The Parcelable list
 * returned by diff is packed into a Bundle as the change payload. parsePayload reads that list
 * back on the binding side.
 */
package com.dratevan.dev.recyclerview

import android.os.Bundle
import android.os.Parcelable
import com.dratevan.dev.common.CommonDiffCallback

open class PayloadDiffCallback<T: Diffable<T, *>> constructor(oldItems: List<T>, newItems: List<T>): CommonDiffCallback<T>(oldItems, newItems) {

    companion object {
        const val PAYLOAD_KEY = "DIFF_PAYLOAD"

        /**
         * Only the first payload is read. The result is an empty list when there are no payloads
         * or the first one is not a Bundle.
         */
        fun <Payload: Parcelable> parsePayload(payloads: List<Any>): List<Payload> =
            (payloads.firstOrNull() as? Bundle)?.getParcelableArrayList<Payload>(
                PAYLOAD_KEY
            ) ?: emptyList()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].diffIdentifier == newItems[newItemPosition].diffIdentifier

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * Return changePayload which called diff in Diffable
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // diff is called on the new item with the old one as its argument. Its result is copied
        // into an ArrayList because putParcelableArrayList requires one.
        val payloads = newItem.diff(oldItem)
        val bundle = Bundle().apply {
            putParcelableArrayList(PAYLOAD_KEY, payloads.toCollection(ArrayList()))
        }

        return bundle
    }

}
