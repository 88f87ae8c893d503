/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.types;

public final class DLNADoc {
    public enum Version {
        V1_0, V1_5
    }

    private final String devClass;
    private final Version version;

    public DLNADoc(String devClass, Version version) {
        this.devClass = devClass;
        this.version = version;
    }

    public String getDevClass() {
        return devClass;
    }

    public Version getVersion() {
        return version;
    }
}
