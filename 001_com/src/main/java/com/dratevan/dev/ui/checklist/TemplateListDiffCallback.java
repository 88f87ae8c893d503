/*
 * Tells DiffUtil how two snapshots of a list of TemplateType rows relate. Template rows are
 * matched by template id and then compared with equals on the row wrapper. Add-more rows always
 * match one another and never report changed content. A template row that keeps its id but differs
 * in content gets a Bundle payload with its new values.
 */
package com.dratevan.dev.ui.checklist;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.persistence.model.CheckListTemplate;
import com.dratevan.dev.ui.checklist.CheckListHomeController.TemplateType;

import java.util.List;

public class TemplateListDiffCallback extends DiffUtil.Callback {
    private List<? extends TemplateType> oldItems;
    private List<? extends TemplateType> newItems;

    public TemplateListDiffCallback(List<? extends TemplateType> oldItems, List<? extends TemplateType> newItems) {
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
        TemplateType oldItem = oldItems.get(oldItemPosition);
        TemplateType newItem = newItems.get(newItemPosition);
        if(oldItem instanceof TemplateType.Template) {
            if(newItem instanceof TemplateType.Template) {
                TemplateType.Template oldTemp = (TemplateType.Template) oldItem;
                TemplateType.Template newTemp = (TemplateType.Template) newItem;
                return oldTemp.getTemplate().getId() == newTemp.getTemplate().getId();
            }
            return false;
        }
        // An old row that is not a template matches only an add-more row, so add-more against a
        // template gives false.
        return newItem instanceof TemplateType.AddMoreHolder;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TemplateType oldItem = oldItems.get(oldItemPosition);
        TemplateType newItem = newItems.get(newItemPosition);
        if(oldItem instanceof TemplateType.Template) {
            if(newItem instanceof TemplateType.Template) {
                TemplateType.Template oldImp = (TemplateType.Template) oldItem;
                TemplateType.Template newImp = (TemplateType.Template) newItem;
                // Compares the wrapper rows themselves, not their templates as
                // CheckListItemDiffCallback does. The result therefore rests on how
                // TemplateType.Template defines equals.
                return oldImp.equals(newImp);
            }
            return false;
        }
        TemplateType.AddMoreHolder oldAdd = (TemplateType.AddMoreHolder) oldItem;
        if(newItem instanceof TemplateType.AddMoreHolder) {
            TemplateType.AddMoreHolder newAdd = (TemplateType.AddMoreHolder) newItem;
            // Any two add-more rows are equal in content, so they never receive a change
            // notification.
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The payload carries the new template's id, name, desc, item and item_count so a bound
        // row can update in place. Add-more rows get null.
        TemplateType newItem = newItems.get(newItemPosition);
        if(newItem instanceof TemplateType.Template) {
            CheckListTemplate template = ((TemplateType.Template) newItem).getTemplate();
            Bundle bundle = new Bundle();
            bundle.putInt("id", template.getId());
            bundle.putString("name", template.getName());
            bundle.putString("desc", template.getDesc());
            bundle.putParcelable("item", template.getItem());
            bundle.putInt("item_count", template.getItem_count());
            return bundle;
        }
        return null;
    }
}
