// Stand-in for the OPPO (HeyTap) push SDK's AppMessage.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
