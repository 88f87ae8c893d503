package com.dratevan.dev.lib.location

/**
 * A place found by location: coordinates and, where known, its province, city and address.
 */
data class Location(
    val latitude: Double,
    val longitude: Double,
    val province: String = "",
    val city: String = "",
    val address: String = ""
)
