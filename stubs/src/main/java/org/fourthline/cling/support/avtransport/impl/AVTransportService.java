/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.avtransport.impl;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.SeekMode;

import java.lang.reflect.Method;
import java.net.URI;

/**
 * The AVTransport service of a renderer: one transport and its current state, starting in the initial state. The
 * actions call the current state's method of the same name and move to the state class it returns (onExit, then
 * onEntry of the new one).
 */
public class AVTransportService<T extends AVTransportStateMachine, S extends AbstractState> {
    private final Class<T> stateMachine;
    private final AVTransport transport = new AVTransport();
    private AbstractState<?> state;

    public AVTransportService(Class<T> stateMachine, Class<S> initialState) {
        this.stateMachine = stateMachine;
        enter(initialState);
    }

    public AbstractState<?> getCurrentState() {
        return state;
    }

    public AVTransport getTransport() {
        return transport;
    }

    private void enter(Class<?> stateClass) {
        if (stateClass == null) {
            return;
        }
        if (state != null) {
            state.onExit();
        }
        try {
            state = (AbstractState<?>) stateClass.getConstructor(AVTransport.class).newInstance(transport);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot enter " + stateClass, e);
        }
        state.onEntry();
    }

    private void act(String action, Class<?>[] types, Object... args) {
        try {
            Method method = state.getClass().getMethod(action, types);
            enter((Class<?>) method.invoke(state, args));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(action + " is not allowed in " + state.getClass().getSimpleName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(action, e);
        }
    }

    public void setAVTransportURI(String uri, String metaData) {
        act("setTransportURI", new Class<?>[]{URI.class, String.class}, URI.create(uri), metaData);
    }

    public void play(String speed) {
        act("play", new Class<?>[]{String.class}, speed);
    }

    public void pause() {
        act("pause", new Class<?>[0]);
    }

    public void stop() {
        act("stop", new Class<?>[0]);
    }

    public void seek(SeekMode unit, String target) {
        act("seek", new Class<?>[]{SeekMode.class, String.class}, unit, target);
    }
}
