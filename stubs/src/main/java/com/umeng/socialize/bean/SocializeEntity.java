// Stand-in for the old Umeng share SDK's record of a shared item: the share callbacks hand it on and
// no caller reads from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
