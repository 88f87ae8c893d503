package com.dratevan.dev.customerservice;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the dataStore field of a CustomerServiceFragment.
 */
public final class CustomerServiceFragment_MembersInjector
    implements MembersInjector<CustomerServiceFragment> {
  private final Provider<UserPreferences> dataStoreProvider;

  public CustomerServiceFragment_MembersInjector(Provider<UserPreferences> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<CustomerServiceFragment> create(
      Provider<UserPreferences> dataStoreProvider) {
    return new CustomerServiceFragment_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(CustomerServiceFragment instance) {
    injectDataStore(instance, dataStoreProvider.get());
  }

  public static void injectDataStore(CustomerServiceFragment instance, UserPreferences dataStore) {
    instance.dataStore = dataStore;
  }
}
