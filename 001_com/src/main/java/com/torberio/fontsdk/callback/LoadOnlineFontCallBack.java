package com.torberio.fontsdk.callback;

import com.torberio.fontsdk.bean.Font;

import java.util.List;

/**
 * 网络加载字体回调 LoadOnlineFontCallBack.java
 */
public interface LoadOnlineFontCallBack extends IHttpCallback {

    /**
     * 成功获取到字体信息
     *
     * @param fontList
     */
    void onSuccess(List<Font> fontList);

    /**
     * 加载失败
     */
    void onFailed();
}
