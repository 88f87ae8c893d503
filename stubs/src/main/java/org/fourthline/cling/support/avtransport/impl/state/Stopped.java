/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.avtransport.impl.state;

import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.SeekMode;

import java.net.URI;

public abstract class Stopped<T extends AVTransport> extends AbstractState<T> {
    public Stopped(T transport) {
        super(transport);
    }

    public abstract Class<? extends AbstractState> setTransportURI(URI uri, String metaData);

    public abstract Class<? extends AbstractState> stop();

    public abstract Class<? extends AbstractState> play(String speed);

    public abstract Class<? extends AbstractState> next();

    public abstract Class<? extends AbstractState> previous();

    public abstract Class<? extends AbstractState> seek(SeekMode unit, String target);
}
