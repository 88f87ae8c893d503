/* Stand-in for Cling UPnP/DLNA (org.fourthline.cling, not served): the device model and a local registry with no network, so no controller ever finds the device. */
package org.fourthline.cling.binding.annotations;

import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.UDAServiceType;

/** Describes a service class; its UPnP type is the class's simple name less a "Service" suffix, version 1. */
public class AnnotationLocalServiceBinder {
    public <T> LocalService<T> read(Class<T> type) {
        String name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("org.fourthline.cling.support.")) {
                name = c.getSimpleName().replace("Abstract", "").replace("Audio", "");
                break;
            }
        }
        if (name.endsWith("Service")) {
            name = name.substring(0, name.length() - "Service".length());
        }
        return new LocalService<>(type, new UDAServiceType(name, 1));
    }
}
