/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.types;

public final class DLNACaps {
    private final String[] caps;

    public DLNACaps(String[] caps) {
        this.caps = caps.clone();
    }

    public String[] getCaps() {
        return caps.clone();
    }
}
