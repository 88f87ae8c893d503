/*
 * Groups Plugin entries into one data value, compared by its list.
 */
package com.dratevan.dev.ui.note

import com.dratevan.dev.net.callback.Plugin

data class FeedButtons(val buttons: List<Plugin>)
