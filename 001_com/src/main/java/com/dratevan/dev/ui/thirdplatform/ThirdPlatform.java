/*
 * Maps third-party login and share platforms between integer codes, display names and the Umeng
 * share SDK's SHARE_MEDIA values.
 */
package com.dratevan.dev.ui.thirdplatform;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum ThirdPlatform {
    SINA(1),
    QQ(2),
    WEIXIN(3),
    HUAWEI(4)
    ;

    public final int value;

    ThirdPlatform(int value) {
        this.value = value;
    }

    /**
     * Searches the four constants in turn, and a code with no match returns null.
     */
    public static ThirdPlatform fromValue(int value) {
        for (ThirdPlatform platform : values()) {
            if (value == platform.value) {
                return platform;
            }
        }
        return null;
    }

    /**
     * Uses the same codes as value, and any other code gets a fallback label rather than null.
     */
    public static String nameOf(int value) {
        if (value == 1) {
            return String.valueOf("微博");
        } else if (value == 2) {
            return String.valueOf("QQ");
        } else if (value == 3) {
            return String.valueOf("微信");
        } else if (value == 4) {
            return String.valueOf("华为");
        } else {
            return String.valueOf("未知");
        }

    }

    /**
     * Several share targets collapse to one platform, for example QZONE to QQ. HUAWEI is never
     * returned, and a null argument makes the switch throw NullPointerException.
     */
    public static ThirdPlatform fromShareMedia(SHARE_MEDIA shareMedia) {
        switch (shareMedia) {
            case QQ:
            case QZONE:
                return QQ;
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return WEIXIN;
            case SINA:
                return SINA;
            default:
                return null;
        }
    }

    public SHARE_MEDIA toShareMedia() {
        switch (this) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case SINA:
                return SHARE_MEDIA.SINA;
            // HUAWEI has no share counterpart, so callers must handle null.
            default:
                //HUAWEI
                return null;
        }
    }
}
