/*
 * Request body that carries a post id; Moshi generates its JSON adapter.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AiyaCollectionBody(val post_id: Int)
