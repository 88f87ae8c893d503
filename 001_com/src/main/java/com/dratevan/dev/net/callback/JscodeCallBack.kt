package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.JSCode
import com.squareup.moshi.JsonClass

/**
 * The scripts the web views inject, as the server lists them.
 */
@JsonClass(generateAdapter = true)
data class JscodeCallBack(val codes: List<JSCode>)
