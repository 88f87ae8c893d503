package com.dratevan.dev.net.callback;

import java.util.List;

/**
 * The home page's data (LoveNoteApiService.homeDataInfo): its buttons and its banner blocks,
 * either may be absent.
 */
public class HomeDataResponse {
    List<Plugin> buttons;
    List<Block> blocks;

    public List<Plugin> getButtons() {
        return buttons;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
