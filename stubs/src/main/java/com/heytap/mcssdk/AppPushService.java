// Stand-in for the OPPO (HeyTap) push SDK's service for app messages.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
