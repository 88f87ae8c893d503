// Stand-in for the OPPO (HeyTap) push SDK's CommandMessage, under the obfuscated name the app uses.
package com.heytap.mcssdk.d;

public class b_2 {
}
