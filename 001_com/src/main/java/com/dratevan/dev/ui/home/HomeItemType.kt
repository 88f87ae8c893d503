/*
 * Empty sealed base type for home list item kinds.
 */
package com.dratevan.dev.ui.home

sealed class HomeItemType {
}
