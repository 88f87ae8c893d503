/*
 * Serializable camera settings. The optional block runs after cropMode and save take their
 * defaults of None and false, so it can override them.
 */
package com.dratevan.dev.ui.imagepicker

import java.io.Serializable

class CameraOptions @JvmOverloads constructor(block:(CameraOptions.()->Unit)? = null) : Serializable {

  var cropMode: CameraCropMode = CameraCropMode.None
  var save: Boolean = false

  init {
    block?.invoke(this)
  }
}
