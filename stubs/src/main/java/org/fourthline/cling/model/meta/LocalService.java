/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.ServiceManager;
import org.fourthline.cling.model.types.UDAServiceType;

public class LocalService<T> {
    private final Class<T> implementationClass;
    private final UDAServiceType serviceType;
    private ServiceManager<T> manager;

    public LocalService(Class<T> implementationClass, UDAServiceType serviceType) {
        this.implementationClass = implementationClass;
        this.serviceType = serviceType;
    }

    public Class<T> getImplementationClass() {
        return implementationClass;
    }

    public UDAServiceType getServiceType() {
        return serviceType;
    }

    public void setManager(ServiceManager<T> manager) {
        this.manager = manager;
    }

    public ServiceManager<T> getManager() {
        return manager;
    }
}
