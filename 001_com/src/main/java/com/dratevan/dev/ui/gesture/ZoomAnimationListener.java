package com.dratevan.dev.ui.gesture;

public interface ZoomAnimationListener
{
	/**
	 * Reports the current scale together with its centre point.
	 */
	void onZoom(float scale, float scaleCenterX, float scaleCenterY);

	void onComplete();
}
