/*
 * Contract for one step of an animation applied to a GestureImageView, given a time in
 * milliseconds and returning a boolean.
 */
package com.dratevan.dev.ui.gesture;

public interface Animation
{
	boolean update(GestureImageView view, long currentMs);
}
