// Stand-in for the OPPO (HeyTap) push SDK's CommandMessage.
package com.heytap.mcssdk.mode;

public class CommandMessage {
}
