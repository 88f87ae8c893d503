/*
 * Receives the offset of each fling step, then a notice that the fling ended.
 */
package com.dratevan.dev.ui.gesture;

public interface FlingAnimationListener
{
	void onMove(float moveX, float moveY);

	void onComplete();
}
