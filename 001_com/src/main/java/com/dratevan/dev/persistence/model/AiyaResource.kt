package com.dratevan.dev.persistence.model

/**
 * An image of a post: one image ([host], [path], size), or several in [images].
 */
data class AiyaResource(
    val host: String? = null,
    val path: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val images: List<AiyaResource>? = null
) {
    fun images(): List<AiyaResource> = images.orEmpty()
}
