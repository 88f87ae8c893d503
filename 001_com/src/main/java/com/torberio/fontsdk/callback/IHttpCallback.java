package com.torberio.fontsdk.callback;

/**
 * Http请求回调
 */
public interface IHttpCallback {

}
