/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;

public class LocalDevice {
    private final DeviceIdentity identity;
    private final UDADeviceType type;
    private final DeviceDetails details;
    private final LocalService[] services;

    public LocalDevice(DeviceIdentity identity, UDADeviceType type, DeviceDetails details, LocalService[] services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = services.clone();
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public UDADeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public LocalService findService(UDAServiceType serviceType) {
        for (LocalService service : services) {
            if (serviceType.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }
}
