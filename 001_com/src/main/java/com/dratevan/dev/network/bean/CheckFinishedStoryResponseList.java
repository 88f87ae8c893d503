/*
 * Wraps the story list, and the getter returns the stored reference, which may be null.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class CheckFinishedStoryResponseList {
    private List<CheckFinishedStoryResponse> story_list;

    public List<CheckFinishedStoryResponse> getStoryList() {
        return story_list;
    }
}
