/*
 * Carries a checklist template; equality compares only the template, not the inherited handled
 * state.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.CheckListTemplate

data class ShowCheckListTemplateEvent(val template: CheckListTemplate) : BaseEvent()
