package com.dratevan.dev.ui.widget.inputbar;

import com.dratevan.dev.net.api.LoveNoteApiClient;

/**
 * @see InputBarLayout
 */
public final class InputBarLayoutMembersInjector {

  private InputBarLayoutMembersInjector() {
  }

  public static void injectApiService(
      InputBarLayout instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
