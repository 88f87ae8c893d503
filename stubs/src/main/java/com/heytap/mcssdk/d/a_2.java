// Stand-in for the OPPO (HeyTap) push SDK's AppMessage, under the obfuscated name the app uses.
package com.heytap.mcssdk.d;

public class a_2 {
}
