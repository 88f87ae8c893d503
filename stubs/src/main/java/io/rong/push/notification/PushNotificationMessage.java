// Stand-in for Rongcloud push: the notification of a message that arrived while the app was not connected.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String objectName;
    private final String pushContent;

    public PushNotificationMessage(String objectName, String pushContent) {
        this.objectName = objectName;
        this.pushContent = pushContent;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
