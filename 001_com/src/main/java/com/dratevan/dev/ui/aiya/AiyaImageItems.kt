package com.dratevan.dev.ui.aiya

import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.ui.imageviewer.ImageItem

/** A community image for the viewer, with the text of its post or comment under it. */
fun ImageItem.Companion.fromResource(resource: AiyaResource, description: String?): ImageItem =
        ImageItem(UrlHelper.getImageUrl(resource.host, resource.path), resource.width, resource.height, description)
