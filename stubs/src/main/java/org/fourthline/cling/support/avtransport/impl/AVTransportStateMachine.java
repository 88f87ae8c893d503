/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.avtransport.impl;

/** Marker of a renderer's state machine; its @States annotation lists the state classes. */
public interface AVTransportStateMachine {
}
