package com.dratevan.dev.customerservice;

import com.dratevan.dev.persistence.preferences.UserPreferences;

/** Fills the injected field of CustomerServiceFragment (called by AppComponentImpl). */
public final class CustomerServiceFragment_MembersInjector {

  private CustomerServiceFragment_MembersInjector() {
  }

  public static void injectDataStore(CustomerServiceFragment instance, UserPreferences dataStore) {
    instance.dataStore = dataStore;
  }
}
