/*
 * Plugs TemplateListDiffCallback into GenericAdapter's calculateDiff for template rows, with move
 * detection off so reordered templates show as removals plus insertions.
 */
package com.dratevan.dev.ui.checklist;

import androidx.recyclerview.widget.DiffUtil;

import com.dratevan.dev.recyclerview.GenericAdapter;
import com.dratevan.dev.ui.checklist.CheckListHomeController.TemplateType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TemplateListDiffer extends GenericAdapter<TemplateType> {
    @Override
    @NotNull
    protected DiffUtil.DiffResult calculateDiff(@NotNull List<? extends TemplateType> oldItems, @NotNull List<? extends TemplateType> newItems) {
        return DiffUtil.calculateDiff(new TemplateListDiffCallback(oldItems, newItems), false);
    }
}
