/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.android;

import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();
}
