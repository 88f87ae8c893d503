/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.registry.Registry;

/** The bound UPnP service: hands out the local registry. */
public class AndroidUpnpServiceImpl extends Service {
    private final Registry registry = new Registry();

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }
    }

    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
