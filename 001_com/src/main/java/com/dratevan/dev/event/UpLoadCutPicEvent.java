/*
 * Event carrying either remote album items or locally chosen images, depending on which
 * constructor is used.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;

import java.util.ArrayList;

public class UpLoadCutPicEvent extends BaseEvent {
    public ArrayList<LoveNoteAlbumItem> getRemoteItems() {
        return remoteItems;
    }

    public ArrayList<MultiChooserImageItem> getLocalItems() {
        return localItems;
    }

    /**
     * Each constructor replaces only one of these lists. The other getter therefore returns an
     * empty list rather than null, unless null was passed in.
     */
    private ArrayList<LoveNoteAlbumItem> remoteItems = new ArrayList<>();
    private ArrayList<MultiChooserImageItem> localItems = new ArrayList<>();

    private int type;


    public UpLoadCutPicEvent(ArrayList<LoveNoteAlbumItem> remoteItems) {
        this.remoteItems = remoteItems;
    }

    public UpLoadCutPicEvent(ArrayList<MultiChooserImageItem> localItems, int type) {
        this.localItems = localItems;
        this.type = type;
    }
}
