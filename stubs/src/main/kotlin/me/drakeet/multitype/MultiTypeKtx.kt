// Stand-in for multitype-ktx (the Kotlin extensions of me.drakeet.multitype; no registry serves
// them): the one extension the app calls, on the served multitype library.
package me.drakeet.multitype

import kotlin.reflect.KClass

/**
 * Picks the binder of each item by its position and the item itself, with the binder named by its
 * Kotlin class.
 */
fun <T> OneToManyEndpoint<T>.withKClassLinker(linker: (position: Int, item: T) -> KClass<out ItemViewBinder<T, *>>) {
    withClassLinker { position, item -> linker(position, item).java }
}
