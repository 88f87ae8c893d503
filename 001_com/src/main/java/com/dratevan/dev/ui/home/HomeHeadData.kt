/*
 * Holds the user preferences and two optional Weather values, both null by default, as one home
 * list item.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.net.callback.Weather
import com.dratevan.dev.persistence.preferences.UserPreferences

data class HomeHeadData(val userPreferences: UserPreferences,val meWeather: Weather? = null, val taWeather: Weather? = null): HomeItemType()
