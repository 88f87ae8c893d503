/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.types;

import java.util.UUID;

public final class UDN {
    private final String identifier;

    public UDN(UUID uuid) {
        identifier = uuid.toString();
    }

    public String getIdentifierString() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && ((UDN) o).identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
