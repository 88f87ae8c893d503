/*
 * Creates VerifyCode objects, which need no dependencies. create always hands back the one shared
 * factory INSTANCE, while get, provideInstance and newVerifyCode each construct a new VerifyCode.
 */
package com.dratevan.dev.ui.start.register;

import dagger.internal.Factory;

public final class VerifyCode_Factory implements Factory<VerifyCode> {
  private static final VerifyCode_Factory INSTANCE = new VerifyCode_Factory();

  @Override
  public VerifyCode get() {
    return provideInstance();
  }

  public static VerifyCode provideInstance() {
    return new VerifyCode();
  }

  public static VerifyCode_Factory create() {
    return INSTANCE;
  }

  public static VerifyCode newVerifyCode() {
    return new VerifyCode();
  }
}
