/*
 * Default post collection parameters: null filters and a fixed create_timestamp ordering, each
 * open for subclasses to override.
 */
package com.dratevan.dev.ui.aiya

open class PostCollectionParametersProvider {
    open val userId: Int?
        get() = null

    open val ownerBlockId: Int?
        get() = null

    open val onlyCollection: Int?
        get() = null

    open val orderBy: String
        get() = "-create_timestamp"
}
