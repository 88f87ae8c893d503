/* Stand-in for ImmersionBar (com.gyf.barlibrary, not served): sets the status bar colour, font shade and flags on the window. */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, FLAG_SHOW_BAR
}
