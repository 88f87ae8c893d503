/*
 * Fills four fields of a LoadActivity from Dagger providers: the API service, AppPreferences, the
 * StartupImage and the PushClient. The constructor or create captures the providers once. Each
 * injectMembers call then pulls one value from every provider and hands it to the matching static
 * inject method, which writes the field directly. A caller can use the static methods to set a
 * single field without building the injector.
 */
package com.dratevan.dev.ui.start.load;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadActivity_MembersInjector implements MembersInjector<LoadActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<StartupImage> adImageProvider;

  private final Provider<PushClient> pushClientProvider;

  public LoadActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<StartupImage> adImageProvider,
      Provider<PushClient> pushClientProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.adImageProvider = adImageProvider;
    this.pushClientProvider = pushClientProvider;
  }

  public static MembersInjector<LoadActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<StartupImage> adImageProvider,
      Provider<PushClient> pushClientProvider) {
    return new LoadActivity_MembersInjector(
        apiServiceProvider, preferencesProvider, adImageProvider, pushClientProvider);
  }

  @Override
  public void injectMembers(LoadActivity instance) {
    // Fields are set in a fixed order, API service first and push client last. Each provider's get
    // runs at this point, so a provider that builds a new object per call gives each injected
    // activity its own instance.
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAdImage(instance, adImageProvider.get());
    injectPushClient(instance, pushClientProvider.get());
  }

  public static void injectApiService(
      LoadActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(LoadActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAdImage(LoadActivity instance, StartupImage adImage) {
    instance.adImage = adImage;
  }

  public static void injectPushClient(LoadActivity instance, PushClient pushClient) {
    instance.pushClient = pushClient;
  }
}
