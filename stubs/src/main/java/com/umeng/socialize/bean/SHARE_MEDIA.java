// Stand-in for the Umeng share SDK (no registry serves it): the platforms a share or a sign-in goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, SMS, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
