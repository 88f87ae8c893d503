/*
 * Supplies the audio rendering control for the renderer, reporting no instances or channels and
 * accepting mute and volume calls without acting on them.
 */
package com.dratevan.dev.ui.film.dlna;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.fourthline.cling.support.model.Channel;
import org.fourthline.cling.support.renderingcontrol.AbstractAudioRenderingControl;
import org.fourthline.cling.support.renderingcontrol.RenderingControlException;

public class AudioRenderingControl extends AbstractAudioRenderingControl {

    /**
     * An empty array means the base class has no renderer instance IDs to enumerate.
     */
    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return new UnsignedIntegerFourBytes[0];
    }

    @Override
    protected Channel[] getCurrentChannels() {
        return new Channel[0];
    }

    /**
     * Mute is reported as off for every instance and channel, whatever the arguments.
     */
    @Override
    public boolean getMute(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws RenderingControlException {
        return false;
    }

    /**
     * Volume comes back as null for every instance and channel, so callers get no level.
     */
    @Override
    public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s) throws RenderingControlException {
        return null;
    }

    /**
     * Mute and volume requests are accepted and discarded, so the getters above keep reporting the
     * same values.
     */
    @Override
    public void setMute(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s, boolean b) throws RenderingControlException {

    }

    @Override
    public void setVolume(UnsignedIntegerFourBytes unsignedIntegerFourBytes, String s, UnsignedIntegerTwoBytes unsignedIntegerTwoBytes) throws RenderingControlException {

    }
}
