/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.lastchange;

/** Writes a service's LastChange events; no events leave this process here. */
public abstract class LastChangeParser {
}
