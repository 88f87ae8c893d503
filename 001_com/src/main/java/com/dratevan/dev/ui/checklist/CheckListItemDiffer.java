/*
 * Plugs CheckListItemDiffCallback into GenericAdapter's calculateDiff for checklist group rows,
 * with move detection off so a reordered row is reported as a removal and an insertion.
 */
package com.dratevan.dev.ui.checklist;

import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.recyclerview.GenericAdapter;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CheckListItemDiffer extends GenericAdapter<GroupItemType> {
    @Override
    @NotNull
    protected DiffUtil.DiffResult calculateDiff(@NotNull List<? extends GroupItemType> oldItems, @NotNull List<? extends GroupItemType> newItems) {
        return DiffUtil.calculateDiff(new CheckListItemDiffCallback(oldItems, newItems), false);
    }
}
