/*
 * Event describing a message send: a saveDBID string, a state code, a float progress and the Rong
 * Message, all set in the constructor and each replaceable through its own setter.
 */
package com.dratevan.dev.event;

import io.rong.imlib.model.Message;

public class SendMsgStateEvent extends BaseEvent{
    public static final int SUCCESS = 100;//发送成功
    public static final int PROGRESS = 200;//发送中
    public static final int FAILED = 300;//发送失败

    /**
     * Holds any int; nothing limits it to the three codes above, so a listener may receive other
     * values.
     */
    int state;
    Message message;
    float progress;
    String saveDBID;

    public SendMsgStateEvent(String saveDBID, int state, float progress, Message message){
        this.saveDBID = saveDBID;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getSaveDBID() {
        return saveDBID;
    }

    public void setSaveDBID(String saveDBID) {
        this.saveDBID = saveDBID;
    }
}
