/*
 * Provides one shared Moshi JsonAdapter.Factory, created once in the companion, that callers can
 * hand to a Moshi builder.
 */
package com.dratevan.dev.common

import com.squareup.moshi.JsonAdapter

abstract class ApplicationJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        val INSTANCE: ApplicationJsonAdapterFactory = KotshiApplicationJsonAdapterFactory()
    }
}
