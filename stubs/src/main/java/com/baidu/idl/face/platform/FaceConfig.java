/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Obfuscated name of FaceConfig used by callers; the setters keep their obfuscated names and only store values.
 */
public class b_2 {
    private List<m> livenessTypes = new ArrayList<>();
    private boolean livenessRandom;
    private boolean sound;
    private float brightness;
    private float blurness;
    private float occlusion;
    private float headAngle;
    private int minFaceSize;
    private int pitch;
    private int yaw;
    private int roll;
    private int notFaceThreshold;
    private int cropFaceValue;
    /** How long the screen waits for a face before reporting a timeout. */
    private final int timeLimitSeconds = 15;

    public void a(List<m> livenessTypes) {
        this.livenessTypes = new ArrayList<>(livenessTypes);
    }

    public List<m> getLivenessTypes() {
        return livenessTypes;
    }

    public void c(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void a(boolean sound) {
        this.sound = sound;
    }

    public void a(float brightness) {
        this.brightness = brightness;
    }

    public void b(float blurness) {
        this.blurness = blurness;
    }

    public void c(float occlusion) {
        this.occlusion = occlusion;
    }

    public void d(float headAngle) {
        this.headAngle = headAngle;
    }

    public void a(int pitch) {
        this.pitch = pitch;
    }

    public void b(int roll) {
        this.roll = roll;
    }

    public void c(int yaw) {
        this.yaw = yaw;
    }

    public void d(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public void e(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void h(int notFaceThreshold) {
        this.notFaceThreshold = notFaceThreshold;
    }

    public int getTimeLimitSeconds() {
        return timeLimitSeconds;
    }
}
