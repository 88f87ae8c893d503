// Stand-in for the OPPO (HeyTap) push SDK's SubscribeResult.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
