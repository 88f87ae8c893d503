/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform;

/** Obfuscated name of FaceSDKManager used by callers: a() getInstance, c() getFaceConfig, a(config) setFaceConfig. */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    public b_2 c() {
        return FaceSDKManager.getInstance().getFaceConfig();
    }

    public void a(b_2 config) {
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
