/*
 * Holds one mutable String, invited_id, set through the primary constructor.
 */
package com.dratevan.dev.persistence.model

class ShareInMy(var invited_id: String)
