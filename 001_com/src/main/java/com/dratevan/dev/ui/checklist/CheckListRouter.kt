/*
 * Declares the navigation calls checklist screens can make; an implementing class decides how each
 * screen, mostly chosen by a CheckListTemplate, opens.
 */
package com.dratevan.dev.ui.checklist

import com.dratevan.dev.persistence.model.CheckListTemplate

interface CheckListRouter {
    fun showAddMoreTemplates()
    fun showCreateItem(template: CheckListTemplate)
    fun showCheckListItemsForTemplate(template: CheckListTemplate)
    fun showCheckListTemplateInfo(template: CheckListTemplate)
    fun showTemplateList()
}
