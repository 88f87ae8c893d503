// Stand-in for the Getui push SDK: there is no push service on this machine. initialize() starts nothing and
// setTag() keeps the tags and answers with the SDK's success code 0.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final List<String> tags = new ArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public int setTag(Context context, Tag[] tags) {
        this.tags.clear();
        for (Tag tag : tags) {
            this.tags.add(tag.getName());
        }
        return 0;
    }
}
