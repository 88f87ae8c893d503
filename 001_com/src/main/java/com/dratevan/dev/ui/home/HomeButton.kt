/*
 * Wraps a list of Plugin buttons as one home list item.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.net.callback.Plugin

data class HomeButton(val buttons: List<Plugin>): HomeItemType()
