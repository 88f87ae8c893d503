/*
 * Sends one-way cinema control commands: drag, sync request and ACK, rejoin, hang, resume, exit
 * and end. Each public method wraps its arguments in the matching command type and passes it, with
 * a fixed command name, to sendCommand. sendCommand looks up the current user's send helper and
 * fires the message without using its result. No sequence numbers, state or timeouts are kept
 * here.
 */
package com.dratevan.dev.ui.film;

import com.dratevan.dev.App;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.MessageType.CommandType.BaseCMDType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpDragType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpEndType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpExitType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpHangType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpRejoinType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpResumeType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpSyncACKType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpSyncRequestType;
import com.dratevan.dev.util2.RxActions;

import kotlin.Unit;

public enum CinemaOpSender {
    SINGLETON;

    public void sendDrag(int dragEndIndex, int cinemaId) {
        sendCommand("CinemaOpDrag", new CMDCinemaOpDragType(dragEndIndex, cinemaId));
    }

    public void sendSyncRequest(int qualityIndex, int cinemaId) {
        sendCommand("CinemaOpSyncRequest", new CMDCinemaOpSyncRequestType(qualityIndex, cinemaId));
    }

    public void sendSyncAck(int cinemaId, int status, int qualityIndex) {
        // Adds the current time in whole seconds, e.g. 5,999 ms becomes 5; the constructor order
        // is status, qualityIndex, cinemaId, timestamp, not the method's parameter order.
        sendCommand("CinemaOpSyncACK", new CMDCinemaOpSyncACKType(status, qualityIndex, cinemaId, System.currentTimeMillis()/1000));
    }

    public void sendRejoin(int qualityIndex, int cinemaId) {
        sendCommand("CinemaOpRejoin", new CMDCinemaOpRejoinType(qualityIndex, cinemaId));
    }

    public void sendHang(String downloadQuality, int qualityIndex, int cinemaId) {
        // downloadQuality goes last to the constructor, after qualityIndex and cinemaId, unlike
        // its first place in this method's parameters.
        sendCommand("CinemaOpHang", new CMDCinemaOpHangType(qualityIndex, cinemaId, downloadQuality));
    }

    public void sendResume(int qualityIndex, int cinemaId) {
        sendCommand("CinemaOpResume", new CMDCinemaOpResumeType(qualityIndex, cinemaId));
    }

    public void sendExit(int currentPosition, int cinemaId) {
        sendCommand("CinemaOpExit", new CMDCinemaOpExitType(currentPosition, cinemaId));
    }

    public void sendEnd(int qualityIndex, int cinemaId) {
        sendCommand("CinemaOpEnd", new CMDCinemaOpEndType(qualityIndex, cinemaId));
    }

    public void sendCommand(String cmd, BaseCMDType typeBean) {
        try {
            RCSendHelper rc = getRongClient();
            if (rc != null) {
                // The send result goes to the empty onSendResult, so callers get no confirmation;
                // exceptions thrown while sending or subscribing are printed and swallowed.
                rc.sendCommandMessage(cmd, typeBean).subscribe(RxActions.wrap(CinemaOpSender::onSendResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onSendResult(Unit result) throws Exception {

    }

    private RCSendHelper getRongClient() {
        // Returns null when no user component exists, in which case sendCommand sends nothing.
        MainComponent mc = App.getInstance().getUserComponent();
        if (mc != null) {
            return mc.rongSendHelper();
        }
        return null;
    }
}
