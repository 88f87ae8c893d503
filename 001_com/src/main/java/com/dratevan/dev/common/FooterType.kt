/*
 * Sealed footer kinds with exactly two subclasses; they are classes, not objects, so match them
 * with is.
 */
package com.dratevan.dev.common

sealed class FooterType {

    class NoMoreFooter: FooterType()
    class LoadMoreFooter: FooterType()

}
