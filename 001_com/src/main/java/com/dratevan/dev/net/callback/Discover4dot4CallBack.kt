package com.dratevan.dev.net.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The discover page's content: focus images, plugins, blocks, buttons and the lists of settings banners.
 */
@JsonClass(generateAdapter = true)
data class Discover4dot4CallBack(
    val focus: List<Focus>? = null,
    val big_plugins: List<Plugin>? = null,
    val homeblocks: List<HomeBlocks>? = null,
    val homebtns: List<HomeBtns>? = null,
    val setting_banners: List<Plugin> = emptyList(),
    val version_update: List<Plugin> = emptyList(),
    val favorite_ad: List<Plugin> = emptyList(),
    val show_invite: List<Plugin> = emptyList(),
    val ad_track: List<Plugin>? = null,
    val webview_scale_list: List<String>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Focus(
        val id: Int = 0,
        val title: String?,
        val url: String?,
        val icon: String,
        val code: String?
    )

    @JsonClass(generateAdapter = true)
    data class Plugin(
        val position: Int = 0,
        val id: Int = 0,
        val title: String,
        val icon: String,
        val url: String?,
        val code: String?,
        @Json(name = "str_extra1") val tip: String?
    )

    @JsonClass(generateAdapter = true)
    data class HomeBlocks(
        val icon: String,
        val title: String?,
        val url: String,
        val code: String
    )

    @JsonClass(generateAdapter = true)
    data class HomeBtns(
        val title: String?,
        val url: String,
        val icon: String,
        val code: String
    )
}
