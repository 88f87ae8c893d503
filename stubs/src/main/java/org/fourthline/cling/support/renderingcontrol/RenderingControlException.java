/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.renderingcontrol;

public class RenderingControlException extends Exception {
    public RenderingControlException(String message) {
        super(message);
    }
}
