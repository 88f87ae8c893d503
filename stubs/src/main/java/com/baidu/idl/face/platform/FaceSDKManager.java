/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform;

import android.content.Context;

/** Holds the face config; initialize only records the licence names (nothing is verified or unlocked). */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig config = new FaceConfig();
    private String licenseId;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
    }

    public FaceConfig getFaceConfig() {
        return config;
    }

    public void setFaceConfig(FaceConfig config) {
        this.config = config;
    }
}
