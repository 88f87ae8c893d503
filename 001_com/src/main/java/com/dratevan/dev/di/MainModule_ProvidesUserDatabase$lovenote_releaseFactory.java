/*
 * Supplies UserDatabase by calling MainModule.provideUserDatabase with no arguments on each get.
 * Any reuse of a single database comes from the module or from scoping applied around this
 * factory, not from this class.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesUserDatabase$lovenote_releaseFactory implements Factory<UserDatabase> {
  private final MainModule module;

  public MainModule_ProvidesUserDatabase$lovenote_releaseFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public UserDatabase get() {
    return provideInstance(module);
  }

  public static UserDatabase provideInstance(MainModule module) {
    return proxyProvidesUserDatabase$lovenote_release(module);
  }

  public static MainModule_ProvidesUserDatabase$lovenote_releaseFactory create(MainModule module) {
    return new MainModule_ProvidesUserDatabase$lovenote_releaseFactory(module);
  }

  /**
   * Preconditions.checkNotNull turns a null from provideUserDatabase into a NullPointerException
   * with the message shown.
   */
  public static UserDatabase proxyProvidesUserDatabase$lovenote_release(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
