/*
 * Acts as the stopped state of the renderer's transport. A new URI is saved as the transport's
 * media info, and play moves to FilmRendererPlaying, whose entry posts the play event. Stop, next,
 * previous and seek all stay in this state.
 */
package com.dratevan.dev.ui.film.dlna;

import java.net.URI;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.Stopped;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.SeekMode;

public class FilmRendererStopped extends Stopped {

    public FilmRendererStopped(AVTransport transport) {
        super(transport);
    }

    @Override
    public void onEntry() {
        super.onEntry();
    }

    @Override
    public Class<? extends AbstractState> setTransportURI(URI uri, String uriMetaData) {
        // Unlike the playing state's version, exceptions raised here, such as one from a null uri,
        // reach the caller instead of being printed.
        getTransport().setMediaInfo(new MediaInfo(uri.toString(), uriMetaData));
        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState> stop() {
        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState> play(String speed) {
        return FilmRendererPlaying.class;
    }

    @Override
    public Class<? extends AbstractState> next() {
        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState> previous() {
        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState> seek(SeekMode unit, String target) {
        return FilmRendererStopped.class;
    }

    public void onExit() {

    }
}
