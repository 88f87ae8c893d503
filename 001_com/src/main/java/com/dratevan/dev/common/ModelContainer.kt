package com.dratevan.dev.common

/**
 * The list-item container type, under the package its binders import it from.
 */
typealias ModelContainer<T> = com.dratevan.dev.contextutil.ModelContainer<T>
