package com.dratevan.dev.ui.checklist;

import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.recyclerview.GenericAdapter;
import com.dratevan.dev.ui.checklist.CheckListHomeController.TemplateType;

import java.util.List;

import org.c.a.e_2;

/**
 * Move detection is off, so a reordered template shows as a removal plus an insertion rather than
 * a move.
 */
public class TemplateListDiffer extends GenericAdapter<TemplateType> {
    @Override
    @e_2
    protected DiffUtil.DiffResult calculateDiff(@e_2 List<? extends TemplateType> oldItems, @e_2 List<? extends TemplateType> newItems) {
        return DiffUtil.calculateDiff(new TemplateListDiffCallback(oldItems, newItems), false);
    }
}
