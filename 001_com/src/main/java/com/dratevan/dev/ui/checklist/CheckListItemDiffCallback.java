/*
 * Tells DiffUtil how two snapshots of checklist group rows relate, so the adapter animates only
 * what changed. Rows of the same kind are matched: TemplateInfo rows by template id, MyItem and
 * Item rows by their item's id. Header and ItemTypeSwitch rows are matched by kind alone. Matched
 * rows are then compared with equals on their template or item, and a changed match gets a Bundle
 * payload holding the new values for a partial rebind.
 */
package com.dratevan.dev.ui.checklist;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.persistence.model.CheckListTemplate;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType.Header;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType.Item;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType.ItemTypeSwitch;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType.MyItem;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType.TemplateInfo;

import java.util.List;

public class CheckListItemDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are stored by reference in the constructor, so neither may change while DiffUtil
     * is running.
     */
    private List<? extends GroupItemType> oldItems;
    private List<? extends GroupItemType> newItems;

    public CheckListItemDiffCallback(List<? extends GroupItemType> oldItems, List<? extends GroupItemType> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        GroupItemType oldItem = oldItems.get(oldItemPosition);
        GroupItemType newItem = newItems.get(newItemPosition);
        // Kinds are tested in this order, so a pair that would pass two of the checks takes the
        // first branch.
        if(isSameKind(oldItem, newItem, TemplateInfo.class)) {
            TemplateInfo oldTemp = (TemplateInfo) oldItem;
            TemplateInfo newTemp = (TemplateInfo) newItem;
            return oldTemp.getTemplate().getId() == newTemp.getTemplate().getId();
        }
        else if(isSameKind(oldItem, newItem, MyItem.class)) {
            MyItem oldTemp = (MyItem) oldItem;
            MyItem newTemp = (MyItem) newItem;
            return oldTemp.getItem().getId() == newTemp.getItem().getId();
        }
        else if(isSameKind(oldItem, newItem, Item.class)) {
            Item oldTemp = (Item) oldItem;
            Item newTemp = (Item) newItem;
            return oldTemp.getItem().getId() == newTemp.getItem().getId();
        }
        else if(isSameKind(oldItem, newItem, Header.class)) {
            // Any two headers count as the same row, and so do any two switch rows, since nothing
            // else about them is compared.
            return true;
        }
        else if(isSameKind(oldItem, newItem, ItemTypeSwitch.class)) {
            return true;
        }
        // Rows of different kinds never match, so DiffUtil reports them as a removal plus an
        // insertion.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        GroupItemType oldItem = oldItems.get(oldItemPosition);
        GroupItemType newItem = newItems.get(newItemPosition);
        // DiffUtil calls this only for pairs where areItemsTheSame returned true. A false result
        // here leads it to ask getChangePayload for that pair.
        if(isSameKind(oldItem, newItem, TemplateInfo.class)) {
            TemplateInfo oldTemp = (TemplateInfo) oldItem;
            TemplateInfo newTemp = (TemplateInfo) newItem;
            return oldTemp.getTemplate().equals(newTemp.getTemplate());
        }
        else if(isSameKind(oldItem, newItem, MyItem.class)) {
            MyItem oldTemp = (MyItem) oldItem;
            MyItem newTemp = (MyItem) newItem;
            return oldTemp.getItem().equals(newTemp.getItem());
        }
        else if(isSameKind(oldItem, newItem, Item.class)) {
            Item oldTemp = (Item) oldItem;
            Item newTemp = (Item) newItem;
            return oldTemp.getItem().equals(newTemp.getItem());
        }
        else if(isSameKind(oldItem, newItem, Header.class)) {
            return true;
        }
        else if(isSameKind(oldItem, newItem, ItemTypeSwitch.class)) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Only the new row is read, because the payload carries fresh state. For example, a
        // renamed template yields a Bundle whose "name" holds the new name, alongside id, desc,
        // item and item_count.
        GroupItemType newItem = newItems.get(newItemPosition);
        if(newItem instanceof TemplateInfo) {
            CheckListTemplate template = ((TemplateInfo) newItem).getTemplate();
            Bundle bundle = new Bundle();
            bundle.putInt("id", template.getId());
            bundle.putString("name", template.getName());
            bundle.putString("desc", template.getDesc());
            bundle.putParcelable("item", template.getItem());
            bundle.putInt("item_count", template.getItem_count());
            return bundle;
        }
        else if(newItem instanceof MyItem) {
            MyItem item = (MyItem) newItem;
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item.getItem());
            return bundle;
        }
        else if(newItem instanceof Item) {
            Item item = (Item) newItem;
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item.getItem());
            return bundle;
        }
        // Null means there is no partial payload, so the adapter falls back to a full rebind.
        // Header and switch pairs never reach this call, because their contents always compare
        // equal.
        return null;
    }

    /**
     * True only when both rows are instances of kind, so a mixed pair such as a Header against an
     * Item fails every branch.
     */
    private boolean isSameKind(GroupItemType oldItem, GroupItemType newItem,
                               Class<? extends GroupItemType> kind) {
        return kind.isInstance(oldItem) && kind.isInstance(newItem);
    }
}
