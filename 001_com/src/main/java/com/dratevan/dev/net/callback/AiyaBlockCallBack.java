package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AiyaBlock;

import java.util.List;

public class AiyaBlockCallBack {
    /**
     * Only read here. It is null until something outside this class assigns it.
     */
    List<AiyaBlock> blocks;

    public List<AiyaBlock> getBlocks() {
        return blocks;
    }
}
