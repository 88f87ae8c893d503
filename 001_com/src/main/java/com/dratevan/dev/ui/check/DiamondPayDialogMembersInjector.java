/*
 * Dagger members injector that fills DiamondPayDialog's two @Inject fields. injectMembers takes
 * one instance from each provider and assigns it directly, so those fields must stay non-private
 * and in this package. The static inject methods let a generated component set either field on its
 * own.
 */
package com.dratevan.dev.ui.check;

import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DiamondPayDialogMembersInjector implements MembersInjector<DiamondPayDialog> {
  private final Provider<UserPreferences> userRepositoryProvider;
  private final Provider<AiyaPreferences> dataStoreProvider;

  public DiamondPayDialogMembersInjector(Provider<UserPreferences> userRepositoryProvider, Provider<AiyaPreferences> dataStoreProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<DiamondPayDialog> create(Provider<UserPreferences> userRepositoryProvider, Provider<AiyaPreferences> dataStoreProvider) {
    return new DiamondPayDialogMembersInjector(userRepositoryProvider, dataStoreProvider);
  }

  /**
   * Both providers are queried on every call, so each injection receives whatever instances the
   * providers hand out at that moment.
   */
  @Override
  public void injectMembers(DiamondPayDialog instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectDataStore(instance, dataStoreProvider.get());
  }

  public static void injectUserRepository(DiamondPayDialog instance, UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectDataStore(DiamondPayDialog instance, AiyaPreferences dataStore) {
    instance.dataStore = dataStore;
  }
}
