/*
 * Describes a banner entry by the image it shows and its jump URL.
 */
package com.dratevan.dev.ui.widget

interface BannerInterface {
    fun getImageUrl(): String
    fun getJumpUrl(): String
}
