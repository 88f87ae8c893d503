/*
 * Binds the row with two toggle buttons, like and new, that pick between the LIKE_COUNT and NEWEST
 * group item types. The bound type decides which button is drawn selected. Taps notify the
 * Delegate and then restyle the pair at once, so the highlight moves before any rebind.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.common.getColorCompat
import com.dratevan.dev.common.getDrawableCompat
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemsType
import com.dratevan.dev.ui.widget.CommonViewHolder

class CheckListGroupItemsTypeBinder(val delegate: Delegate) : BaseItemViewBinder<GroupItemsType, CommonViewHolder>() {
    /**
     * Both callbacks get the item bound at bind time, not the type of the tapped button; which
     * method is called tells the buttons apart.
     */
    interface Delegate {
        fun onClickItemTypeLikeButton(holder: CommonViewHolder, item: GroupItemsType)
        fun onClickItemTypeNewButton(holder: CommonViewHolder, item: GroupItemsType)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.checklist_group_item_switch, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: GroupItemsType) {
        val context = holder.itemView.context

        // Styles the first button as selected and the second one as unselected
        val setChecked: (TextView, TextView) -> Unit  = { checked, unchecked ->
            checked.background = context.getDrawableCompat(R.drawable.checklist_checked_button_background)
            checked.setTextColor(context.getColorCompat(R.color.white))

            unchecked.background = context.getDrawableCompat(R.drawable.checklist_unchecked_button_background)
            unchecked.setTextColor(context.getColorCompat(R.color.dark_gray))
        }


        // Any other value restyles neither button, so both keep whatever styling the view already
        // had.
        when (item) {
            GroupItemsType.LIKE_COUNT -> {
                // For LIKE_COUNT, the like button gets the checked background and white text, and
                // the new button gets the unchecked background and dark gray text.
                setChecked(holder.itemView.findViewById<TextView>(R.id.checklist_item_type_like),
                        holder.itemView.findViewById<TextView>(R.id.checklist_item_type_new))
            }
            GroupItemsType.NEWEST -> {
                setChecked(holder.itemView.findViewById<TextView>(R.id.checklist_item_type_new),
                        holder.itemView.findViewById<TextView>(R.id.checklist_item_type_like))
            }
            else -> {}
        }


        // The delegate is told first, then the buttons are restyled locally, even if the tapped
        // button was already selected.
        holder.itemView.findViewById<TextView>(R.id.checklist_item_type_like).setOnClickListener {
            delegate.onClickItemTypeLikeButton(holder, item)
            setChecked(holder.itemView.findViewById<TextView>(R.id.checklist_item_type_like),
                    holder.itemView.findViewById<TextView>(R.id.checklist_item_type_new))
        }


        // Mirrors the like handler: new becomes selected and like unselected.
        holder.itemView.findViewById<TextView>(R.id.checklist_item_type_new).setOnClickListener {
            delegate.onClickItemTypeNewButton(holder, item)
            setChecked(holder.itemView.findViewById<TextView>(R.id.checklist_item_type_new),
                    holder.itemView.findViewById<TextView>(R.id.checklist_item_type_like))
        }
    }
}
