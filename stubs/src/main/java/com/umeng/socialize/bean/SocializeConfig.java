// Stand-in for the old Umeng share SDK's configuration: no platform app signs in on this machine, so no request
// code has a single-sign-on handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
