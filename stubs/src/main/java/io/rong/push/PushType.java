// Stand-in for Rongcloud push: the channel a notification came through.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, OPPO, VIVO, GOOGLE_FCM
}
