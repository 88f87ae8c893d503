package com.dratevan.dev.net.callback

import com.dratevan.dev.R

/**
 * Who of the couple said "I love you" today; the *_SAID_LOVE values tell which one checked in
 * alone.
 */
enum class ILoveYouCheckInStatus {
    NONE,
    MALE,
    FEMALE,
    ALL,
    MALE_ONLY_SAID_LOVE,
    FEMALE_ONLY_SAID_LOVE,
    MALE_FEMALE_ONLY_SAID_LOVE,
    FEMALE_MALE_ONLY_SAID_LOVE;

    /** The chat title's check-in icon: complete once both have said it. */
    val drawableRes: Int
        get() = if (this == ALL) R.drawable.checkin_complete else R.drawable.checkin_popup_icon

    /** Whether the one of this gender (1 male, 2 female) has checked in, as the chat's check-in popup reads it. */
    fun meSaid(gender: Int): Boolean = this == ALL ||
            (gender == 1 && (this == MALE || this == MALE_FEMALE_ONLY_SAID_LOVE)) ||
            (gender == 2 && (this == FEMALE || this == FEMALE_MALE_ONLY_SAID_LOVE))

    fun otherSaid(gender: Int): Boolean = meSaid(gender)
}
