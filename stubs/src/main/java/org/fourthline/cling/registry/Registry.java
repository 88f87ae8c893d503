/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.LinkedHashMap;
import java.util.Map;

/** The local devices of this process; nothing announces them on a network. */
public class Registry {
    private final Map<UDN, LocalDevice> devices = new LinkedHashMap<>();

    public synchronized void addDevice(LocalDevice device) {
        devices.put(device.getIdentity().getUdn(), device);
    }

    public synchronized boolean removeDevice(UDN udn) {
        return devices.remove(udn) != null;
    }

    public synchronized LocalDevice getLocalDevice(UDN udn, boolean rootOnly) {
        return devices.get(udn);
    }
}
