/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;

public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturer, ModelDetails model, DLNADoc[] docs, DLNACaps caps) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
