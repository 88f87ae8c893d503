/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.model;

import org.fourthline.cling.model.meta.LocalService;

/** Creates the service implementation on first use through createServiceInstance(). */
public class DefaultServiceManager<T> implements ServiceManager<T> {
    protected final LocalService<T> service;
    private T implementation;

    public DefaultServiceManager(LocalService<T> service) {
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    protected Object createServiceInstance() throws Exception {
        return service.getImplementationClass().getDeclaredConstructor().newInstance();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T getImplementation() {
        if (implementation == null) {
            try {
                implementation = (T) createServiceInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + service.getImplementationClass(), e);
            }
        }
        return implementation;
    }
}
