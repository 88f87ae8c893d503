/*
 * Callback that receives an x and a y value from a move animation.
 */
package com.dratevan.dev.ui.gesture;

public interface MoveAnimationListener
{
	void onMove(float x, float y);
}
