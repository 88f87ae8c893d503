package com.dratevan.dev.net.callback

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
    FEMALE_MALE_ONLY_SAID_LOVE
}
