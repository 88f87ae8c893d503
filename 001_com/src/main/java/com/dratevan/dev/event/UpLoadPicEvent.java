/*
 * Event returning uploaded image paths: one constructor fills the single item, the other fills the
 * items list.
 */
package com.dratevan.dev.event;

import java.util.List;

/**
 * 上传图片成功后，回传的图片数据
 */
public class UpLoadPicEvent extends BaseEvent {

    private String item;

    public String getItem() {
        return item;
    }

    /**
     * Only one of item and items is set per instance; the other stays null.
     */
    private List<String> items;

    public UpLoadPicEvent(String backpath) {
        item = backpath;
    }


    public UpLoadPicEvent(List<String> backPaths) {
        items = backPaths;
    }


    public List<String> getItems() {
        return items;
    }
}
