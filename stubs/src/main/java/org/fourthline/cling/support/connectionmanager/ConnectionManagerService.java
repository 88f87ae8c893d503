/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.connectionmanager;

/** The ConnectionManager service of a renderer; it holds no connections here. */
public class ConnectionManagerService {
}
