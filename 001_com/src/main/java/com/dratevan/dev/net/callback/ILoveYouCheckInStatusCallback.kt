/*
 * Moshi model of the male_say and female_say flags, collapsed into a single status enum.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ILoveYouCheckInStatusCallback(
    @Json(name = "male_say") val male: Boolean,
    @Json(name = "female_say") val female: Boolean
) {
    fun toEnum(): ILoveYouCheckInStatus {
        return when {
            // Both-true must be tested first, or the female branch would catch it.
            male && female -> ILoveYouCheckInStatus.ALL
            female -> ILoveYouCheckInStatus.FEMALE
            male -> ILoveYouCheckInStatus.MALE
            else -> ILoveYouCheckInStatus.NONE
        }
    }
}
