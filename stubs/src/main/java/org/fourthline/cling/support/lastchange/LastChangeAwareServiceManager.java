/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.DefaultServiceManager;
import org.fourthline.cling.model.meta.LocalService;

public class LastChangeAwareServiceManager<T> extends DefaultServiceManager<T> {
    private final LastChangeParser parser;

    public LastChangeAwareServiceManager(LocalService<T> service, LastChangeParser parser) {
        super(service);
        this.parser = parser;
    }

    public LastChangeParser getParser() {
        return parser;
    }
}
