/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.types;

public final class UnsignedIntegerFourBytes {
    private final long value;

    public UnsignedIntegerFourBytes(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
