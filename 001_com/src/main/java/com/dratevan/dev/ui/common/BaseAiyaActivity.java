/*
 * Extends BaseSwipeActivity without adding or overriding any members.
 */
package com.dratevan.dev.ui.common;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public class BaseAiyaActivity extends BaseSwipeActivity {}
