// Stand-in for the OPPO (HeyTap) push SDK's SptDataMessage, under the obfuscated name the app uses.
package com.heytap.mcssdk.d;

public class h_2 {
}
