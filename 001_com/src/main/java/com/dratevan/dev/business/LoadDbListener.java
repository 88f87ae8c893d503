package com.dratevan.dev.business;

import com.dratevan.dev.ui.adapter.modular.ActivityItem;

import java.util.ArrayList;

/**
 * Receives the resulting ActivityItem list once a database load finishes.
 */
public interface LoadDbListener{
    public void loadFinish(ArrayList<ActivityItem> activityItems);
}
