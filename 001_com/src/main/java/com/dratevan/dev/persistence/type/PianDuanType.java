package com.dratevan.dev.persistence.type;

import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * A passage of a memory: its text and the images chosen for it, handed between screens as an intent extra.
 */
public class PianDuanType implements Serializable {
    String body;
    List<MultiChooserImageItem> imgs;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<MultiChooserImageItem> getImgs() {
        return imgs;
    }

    public void setImgs(List<MultiChooserImageItem> imgs) {
        this.imgs = imgs;
    }
}
