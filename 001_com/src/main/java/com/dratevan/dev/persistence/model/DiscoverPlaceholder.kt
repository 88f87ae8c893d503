/*
 * Declares an empty class with no constructor parameters, properties or methods.
 */
package com.dratevan.dev.persistence.model

class DiscoverPlaceholder
