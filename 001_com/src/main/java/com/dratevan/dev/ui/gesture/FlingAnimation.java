/*
 * Runs a decelerating fling. Each update turns the current velocities into an offset for the
 * elapsed time and passes it to the listener. It then shrinks both velocities by a constant factor
 * until the fling stops.
 */
package com.dratevan.dev.ui.gesture;

public class FlingAnimation implements Animation
{
	@Override
	public boolean update(GestureImageView view, long deltaMs)
	{
		// The time argument is treated as elapsed milliseconds. For example, at velocityX 1000 and
		// 16 ms, k is 0.016 and moveX is 16. With the default factor, velocityX then drops to 950.
		float k = deltaMs / 1000.0f;
		float moveX = velocityX * k;
		float moveY = velocityY * k;
		velocityY *= factor;
		velocityX *= factor;
		// The fling stays active only while both axes exceed the threshold, so it ends when either
		// speed drops to 10 or less. The final step still reports its move before onComplete.
		boolean active = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		if (listener != null) {
			listener.onMove(moveX, moveY);
			if (!active)
				listener.onComplete();
		}
		return active;
	}

	public void setVelocityX(float velocityX)
	{
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY)
	{
		this.velocityY = velocityY;
	}

	public void setFactor(float factor)
	{
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener)
	{
		this.listener = listener;
	}

	private FlingAnimationListener listener;
	private float factor = 0.95f;
	private float velocityX;
	private float velocityY;
	private float threshold = 10;
}
