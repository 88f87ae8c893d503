/*
 * Wraps the required user info sent in the "user" field.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AiyaUserInfoCallback(val user: AiyaUserInfo)
