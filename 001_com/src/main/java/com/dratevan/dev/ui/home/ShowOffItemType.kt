/*
 * Declares a sealed class whose body is empty.
 */
package com.dratevan.dev.ui.home

sealed class ShowOffItemType {
}
