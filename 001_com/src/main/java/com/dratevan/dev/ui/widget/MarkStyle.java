/*
 * Declares four mark style constants with no fields or behaviour.
 */
package com.dratevan.dev.ui.widget;

public enum MarkStyle {
    DEFAULT,
    LOVE,
    DOT,
    WAVE
}
