/*
 * Two states for a list footer: no more items, or more are loading.
 */
package com.dratevan.dev.contextutil

sealed class FooterType {
    object NoMore : FooterType()
    object LoadMore : FooterType()
}
