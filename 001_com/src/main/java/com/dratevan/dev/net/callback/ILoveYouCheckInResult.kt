/*
 * Holds the parsed money, show flag and status, and derives a display type and a formatted amount
 * from them.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ILoveYouCheckInResult(
    val money: Int,
    val show: Boolean,
    val status: String
) {
    val showType: ShowType
        get() {
            if (show) {
                // Status only counts when show is true, and an unrecognised status maps to None.
                return when (status) {
                    "all_say" -> ShowType.All
                    "other_say" -> ShowType.WaitForMe
                    "me_say" -> ShowType.WaitForOther
                    else -> ShowType.None
                }
            } else {
                return ShowType.None
            }
        }

    val moneyString: String
        get() = String.format("%.2f", money.toFloat() / 100.0) + "元"

    enum class ShowType {
        None, WaitForMe, WaitForOther, All
    }
}
