/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.avtransport.impl.state;

import org.fourthline.cling.support.model.AVTransport;

public abstract class AbstractState<T extends AVTransport> {
    private final T transport;

    public AbstractState(T transport) {
        this.transport = transport;
    }

    public T getTransport() {
        return transport;
    }

    public void onEntry() {
    }

    public void onExit() {
    }
}
