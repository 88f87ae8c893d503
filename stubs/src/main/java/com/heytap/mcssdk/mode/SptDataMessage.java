// Stand-in for the OPPO (HeyTap) push SDK's SptDataMessage.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
}
