/*
 * Item type for the close row, and its data string is never read there.
 */
package com.dratevan.dev.ui.home

data class CloseDialogFlag(val data: String) : ShowOffItemType()
