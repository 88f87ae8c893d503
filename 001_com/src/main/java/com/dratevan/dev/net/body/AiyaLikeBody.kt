/*
 * Holds one post id to send as a request body, using a Moshi-generated JSON adapter.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AiyaLikeBody(val post_id: Int)
