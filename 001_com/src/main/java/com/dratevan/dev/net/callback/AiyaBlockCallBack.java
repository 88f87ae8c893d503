/*
 * Wraps an AiyaBlock list; getBlocks returns null until something fills the field.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AiyaBlock;

import java.util.ArrayList;

public class AiyaBlockCallBack {
    ArrayList<AiyaBlock> blocks;

    public ArrayList<AiyaBlock> getBlocks() {
        return blocks;
    }
}
