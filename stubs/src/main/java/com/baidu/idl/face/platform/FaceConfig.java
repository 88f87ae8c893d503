/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * The face config; the setters only store values. d(float) and h(int) keep their obfuscated names: their use does not
 * show which setting they are.
 */
public class FaceConfig {
    private List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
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

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypes) {
        this.livenessTypes = new ArrayList<>(livenessTypes);
    }

    public List<LivenessTypeEnum> getLivenessTypes() {
        return livenessTypes;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setBrightnessValue(float brightness) {
        this.brightness = brightness;
    }

    public void setBlurnessValue(float blurness) {
        this.blurness = blurness;
    }

    public void setOcclusionValue(float occlusion) {
        this.occlusion = occlusion;
    }

    public void d(float headAngle) {
        this.headAngle = headAngle;
    }

    public void setHeadPitchValue(int pitch) {
        this.pitch = pitch;
    }

    public void setHeadRollValue(int roll) {
        this.roll = roll;
    }

    public void setHeadYawValue(int yaw) {
        this.yaw = yaw;
    }

    public void setCropFaceValue(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void h(int notFaceThreshold) {
        this.notFaceThreshold = notFaceThreshold;
    }

    public int getTimeLimitSeconds() {
        return timeLimitSeconds;
    }
}
