// Stand-in for Rongcloud IM: thrown by RongIMClient.registerMessageType for a content class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
