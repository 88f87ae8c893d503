/*
 * Event carrying an image count given at construction and replaceable later through setImageNum;
 * the value is stored without any range check.
 */
package com.dratevan.dev.event;

public class ImageNumEvent extends BaseEvent{
    int imageNum;
    public ImageNumEvent(int imageNum){
        this.imageNum = imageNum;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
