/*
 * Fills the injected fields of an AiyaSearchActivity from six providers, as a Dagger
 * MembersInjector. create builds the injector, and injectMembers hands off to injectFields.
 * injectFields takes one value from each provider per call and passes it to the matching static
 * setter. The static setters assign the activity's fields directly, so those fields must be
 * visible from this package, and each setter can also be called on its own.
 */
package com.dratevan.dev.ui.aiya.search;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than values, so each injectMembers call asks every provider again.
 * Whether that returns a shared object or a new one depends on the provider.
 */
public final class AiyaSearchActivityInjector implements MembersInjector<AiyaSearchActivity> {
  private final Provider<UserPreferences> storeProvider;

  private final Provider<CurrentAiyaUser> aiyaProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> serviceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> serviceV2Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV4> serviceV4Provider;

  private final Provider<AiyaRepository> viewModelProvider;

  public AiyaSearchActivityInjector(Provider<UserPreferences> storeProvider,
      Provider<CurrentAiyaUser> aiyaProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> serviceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> serviceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> serviceV4Provider,
      Provider<AiyaRepository> viewModelProvider) {
    this.storeProvider = storeProvider;
    this.aiyaProvider = aiyaProvider;
    this.serviceV3Provider = serviceV3Provider;
    this.serviceV2Provider = serviceV2Provider;
    this.serviceV4Provider = serviceV4Provider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AiyaSearchActivity> create(
      Provider<UserPreferences> storeProvider, Provider<CurrentAiyaUser> aiyaProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> serviceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> serviceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> serviceV4Provider,
      Provider<AiyaRepository> viewModelProvider) {
    return new AiyaSearchActivityInjector(storeProvider, aiyaProvider, serviceV3Provider, serviceV2Provider, serviceV4Provider, viewModelProvider);
  }

  @Override
  public void injectMembers(AiyaSearchActivity instance) {
    injectFields(instance);
  }

  /**
   * Sets the fields in a fixed order: preferences, current user, the V3, V2 and V4 API services,
   * then the repository. A provider that throws stops the sequence and leaves the later fields
   * unset.
   */
  public void injectFields(AiyaSearchActivity instance) {
    injectStore(instance, storeProvider.get());
    injectAiyaController(instance, aiyaProvider.get());
    injectServiceV3(instance, serviceV3Provider.get());
    injectServiceV2(instance, serviceV2Provider.get());
    injectServiceV4(instance, serviceV4Provider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Each static setter writes one field with no null check. Here the store value is kept in
   * userPreferences, and the setter below puts aiyaController into currentAiyaUser.
   */
  public static void injectStore(AiyaSearchActivity instance, UserPreferences store) {
    instance.userPreferences = store;
  }

  public static void injectAiyaController(AiyaSearchActivity instance,
      CurrentAiyaUser aiyaController) {
    instance.currentAiyaUser = aiyaController;
  }

  public static void injectServiceV3(AiyaSearchActivity instance,
      AiyaApiClient.AiyaApiServiceV3 serviceV3) {
    // The V3 service goes into the field apiService, which has no suffix, while V2 and V4 go into
    // apiService2 and apiServiceV4.
    instance.apiService = serviceV3;
  }

  public static void injectServiceV2(AiyaSearchActivity instance,
      AiyaApiClient.AiyaApiServiceV2 serviceV2) {
    instance.apiService2 = serviceV2;
  }

  public static void injectServiceV4(AiyaSearchActivity instance,
      AiyaApiClient.AiyaApiServiceV4 serviceV4) {
    instance.apiServiceV4 = serviceV4;
  }

  public static void injectViewModel(AiyaSearchActivity instance,
      AiyaRepository viewModel) {
    // The value from the provider named viewModelProvider is stored in the field repository.
    instance.repository = viewModel;
  }
}
