/*
 * Holds one shared Moshi adapter factory, created as a NotifyMessageAdapterFactory when the
 * companion object initializes and reached through INSTANCE.
 */
package com.dratevan.dev.contextutil

import com.squareup.moshi.JsonAdapter

abstract class ApplicationJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        val INSTANCE: ApplicationJsonAdapterFactory = NotifyMessageAdapterFactory()
    }
}
