/*
 * Implementers expose a CheckListRouter through this interface's one getter.
 */
package com.dratevan.dev.ui.checklist

interface CheckListRouterProvider {
    fun getCheckListRouter(): CheckListRouter
}
