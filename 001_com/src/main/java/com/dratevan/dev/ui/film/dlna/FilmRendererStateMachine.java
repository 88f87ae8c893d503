/*
 * Declares the renderer's transport state machine, and the @States annotation names the state
 * classes it may switch between.
 */
package com.dratevan.dev.ui.film.dlna;

import org.fourthline.cling.support.avtransport.impl.AVTransportStateMachine;
import org.seamless.statemachine.States;

@States({FilmRendererNoMediaPresent.class, FilmRendererStopped.class, FilmRendererPlaying.class})
public interface FilmRendererStateMachine extends AVTransportStateMachine {
}
