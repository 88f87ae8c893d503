// Stand-in for the OPPO (HeyTap) push SDK's SubscribeResult, under the obfuscated name the app uses.
package com.heytap.mcssdk.d;

public class i_2 {
}
