// Stand-in for the old Umeng share SDK's single-sign-on handler: hands a platform app's sign-in answer back.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
