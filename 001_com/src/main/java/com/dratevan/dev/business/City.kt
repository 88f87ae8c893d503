package com.dratevan.dev.business

/**
 * The city the user was last located in, kept in preferences as JSON.
 */
data class City(val name: String? = null,
                val latitude: Double = 0.0,
                val longitude: Double = 0.0,
                val code: String? = null)
