package com.dratevan.dev.ui.film.dlna;

import java.net.URI;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.NoMediaPresent;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;

/**
 * First state of the cast renderer: nothing to play until the sender sets a film URI, which is
 * stored as the media info and leaves the renderer stopped, ready for play.
 */
public class FilmRendererNoMediaPresent extends NoMediaPresent<AVTransport> {

    public FilmRendererNoMediaPresent(AVTransport transport) {
        super(transport);
    }

    @Override
    public Class<? extends AbstractState> setTransportURI(URI uri, String uriMetaData) {
        getTransport().setMediaInfo(new MediaInfo(uri.toString(), uriMetaData));
        return FilmRendererStopped.class;
    }
}
