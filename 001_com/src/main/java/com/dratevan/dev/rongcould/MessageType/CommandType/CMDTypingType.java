package com.dratevan.dev.rongcould.MessageType.CommandType;

/**
 * Payload of "Typing": what the partner is doing now (typing, recording ...).
 */
public class CMDTypingType extends BaseCMDType {
    private String type;

    public CMDTypingType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
