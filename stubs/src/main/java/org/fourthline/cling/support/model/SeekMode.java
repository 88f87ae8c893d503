/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.model;

public enum SeekMode {
    TRACK_NR, ABS_TIME, REL_TIME, ABS_COUNT, REL_COUNT, CHANNEL_FREQ, TAPE_INDEX, FRAME
}
