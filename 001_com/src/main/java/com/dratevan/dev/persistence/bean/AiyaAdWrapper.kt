/*
 * Pairs one AiyaAd with an integer location, both fixed at construction.
 */
package com.dratevan.dev.persistence.bean

class AiyaAdWrapper(
    val content: AiyaAd,
    val location: Int
)
