/*
 * Carries a list of SyncType chunks through a getter and setter; the getter hands back the same
 * list reference it stores.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.SyncType;

import java.util.ArrayList;

public class SyncCallBack {

    ArrayList<SyncType> chunks;

    public ArrayList<SyncType> getChunks() {
        return chunks;
    }

    public void setChunks(ArrayList<SyncType> chunks) {
        this.chunks = chunks;
    }

}
