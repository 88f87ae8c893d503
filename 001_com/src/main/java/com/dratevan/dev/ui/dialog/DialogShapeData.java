/*
 * Carries the share text and a Umeng SocializeListeners.SnsPostListener alongside the tag passed
 * to DialogData. Both fields are set in the constructor and can be replaced through the setters.
 */
package com.dratevan.dev.ui.dialog;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class DialogShapeData extends DialogData {
    private String shapeContent;
    private SocializeListeners.SnsPostListener snsPostListener;

    public DialogShapeData(String tag, String shapeContent, SocializeListeners.SnsPostListener snsPostListener) {
        super(tag);
        this.shapeContent = shapeContent;
        this.snsPostListener = snsPostListener;
    }

    public String getShapeContent() {
        return shapeContent;
    }

    /**
     * The parameter is named shareContent but writes shapeContent, the same value getShapeContent
     * returns.
     */
    public void setShapeContent(String shareContent) {
        this.shapeContent = shareContent;
    }


    public SocializeListeners.SnsPostListener getSnsPostListener() {
        return snsPostListener;
    }

    public void setSnsPostListener(SocializeListeners.SnsPostListener snsPostListener) {
        this.snsPostListener = snsPostListener;
    }
}
