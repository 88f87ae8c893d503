package com.dratevan.dev.ui.checklist;

import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.recyclerview.GenericAdapter;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType;

import java.util.List;

import org.c.a.e_2;

public class CheckListItemDiffer extends GenericAdapter<GroupItemType> {
    @Override
    @e_2
    protected DiffUtil.DiffResult calculateDiff(@e_2 List<? extends GroupItemType> oldItems, @e_2 List<? extends GroupItemType> newItems) {
        return DiffUtil.calculateDiff(new CheckListItemDiffCallback(oldItems, newItems), false);
    }
}
