package com.dratevan.dev.persistence.model

import com.dratevan.dev.helper.UrlHelper

/** The url of the user's avatar, "" without an avatar. */
val AiyaUser.avatarUri: String
    get() = UrlHelper.getImageUri(avatar?.host, avatar?.path)

/** The url of the profile's avatar, "" without an avatar. */
val AiyaUserInfo.avatarUri: String
    get() = UrlHelper.getImageUri(avatar?.host, avatar?.path)
