/*
 * Single-method callback interface whose implementers supply onCountOver, which takes no arguments
 * and returns nothing.
 */
package com.dratevan.dev.ui.dialog;

public interface OnCountDownOverListener {
    public void onCountOver() ;
}
