/* Stand-in for Cling UPnP/DLNA support (org.fourthline.cling.support, not served): the renderer services and their state machine, run locally. */
package org.fourthline.cling.support.renderingcontrol;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.fourthline.cling.support.model.Channel;

/** The RenderingControl service a renderer implements. */
public abstract class AbstractAudioRenderingControl {
    public abstract UnsignedIntegerFourBytes[] getCurrentInstanceIds();

    protected abstract Channel[] getCurrentChannels();

    public abstract boolean getMute(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException;

    public abstract UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException;

    public abstract void setMute(UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) throws RenderingControlException;

    public abstract void setVolume(UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) throws RenderingControlException;
}
