/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.avtransport.impl.state;

import org.fourthline.cling.support.model.AVTransport;

import java.net.URI;

public abstract class NoMediaPresent<T extends AVTransport> extends AbstractState<T> {
    public NoMediaPresent(T transport) {
        super(transport);
    }

    public abstract Class<? extends AbstractState> setTransportURI(URI uri, String metaData);
}
