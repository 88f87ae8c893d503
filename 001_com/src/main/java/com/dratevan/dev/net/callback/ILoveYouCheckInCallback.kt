/*
 * Moshi response model whose only field is the required check-in result under "data".
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ILoveYouCheckInCallback(val data: ILoveYouCheckInResult)
