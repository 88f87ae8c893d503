/*
 * Holds a spacing amount and an orientation, vertical unless given.
 */
package com.dratevan.dev.ui.common

import androidx.appcompat.widget.LinearLayoutCompat

class SpaceItem(val space:Int,val orientation:Int = LinearLayoutCompat.VERTICAL)
