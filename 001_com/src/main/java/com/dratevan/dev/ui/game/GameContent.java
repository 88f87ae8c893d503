/*
 * Serializable holder of a message type code, a drawing payload, and two message ids (one
 * received, one own). It only stores and returns these values, with no checks.
 */
package com.dratevan.dev.ui.game;

import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;

import java.io.Serializable;

public class GameContent implements Serializable{
    private int messageType;

    /**
     * Serializing a GameContent also writes this object, so it fails unless the stored
     * CMDGuessData value is itself serializable.
     */
    private CMDGuessData gameData;

    private String receivedMsgId;

    private String msgId;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public CMDGuessData getGameData() {
        return gameData;
    }

    public void setGameData(CMDGuessData gameData) {
        this.gameData = gameData;
    }

    public String getReceivedMsgId() {
        return receivedMsgId;
    }

    public void setReceivedMsgId(String receivedMsgId) {
        this.receivedMsgId = receivedMsgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
