/*
 * Holds five read-only strings describing one ad, all set at construction.
 */
package com.dratevan.dev.persistence.bean

class AiyaAd (
    val url: String,
    val title: String,
    val icon: String,
    val sponsor: String,
    val index: String
)
