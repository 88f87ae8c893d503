package com.dratevan.dev.ui.rongchat;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

/**
 * The chat screen's presenter, built per screen by ChatPresenterFactory and the user component from the API
 * service, the user's preferences and Gson.
 */
public class ChatPresenter {
    private final LoveNoteApiClient.LoveNoteApiService service;
    private final UserPreferences userPreferences;
    private final Gson gson;

    public ChatPresenter(LoveNoteApiClient.LoveNoteApiService service, UserPreferences userPreferences, Gson gson) {
        this.service = service;
        this.userPreferences = userPreferences;
        this.gson = gson;
    }
}
