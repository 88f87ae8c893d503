/*
 * Callbacks for the position, touch coordinates and scale reported by a gesture image view.
 */
package com.dratevan.dev.ui.gesture;

public interface GestureImageViewListener
{
	void onPosition(float x, float y);

	void onTouch(float x, float y);

	void onScale(float scale);
}
