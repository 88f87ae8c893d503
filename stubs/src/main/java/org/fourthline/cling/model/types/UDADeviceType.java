/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.types;

public class UDADeviceType {
    private final String type;
    private final int version;

    public UDADeviceType(String type, int version) {
        this.type = type;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDADeviceType && (((UDADeviceType) o).type.equals(type)) && ((UDADeviceType) o).version == version;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + version;
    }
}
