/*
 * Immutable width and height with a precomputed height-to-width ratio, used to pick the ad size
 * closest to a container's shape.
 */
package com.dratevan.dev.splash;

public class SplashSize {
    private final int width, height;
    private final float ratio;

    SplashSize(int width, int height) {
        this.width = width;
        this.height = height;
        // 1.0f forces float division, so 1080x1920 gives about 1.778.
        ratio = 1.0f * height / width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return "SplashSize{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
