/*
 * Crop choices for the camera, held in CameraOptions.cropMode, which defaults to None.
 */
package com.dratevan.dev.ui.imagepicker

enum class CameraCropMode {
  None, Square
}
