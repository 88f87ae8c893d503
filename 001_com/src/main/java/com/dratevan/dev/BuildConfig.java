package com.dratevan.dev;

public final class BuildConfig {
  public static final String FLAVOR = "";

  public static final String APPLICATION_ID = "com.dratevan.dev";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 3120;

  public static final String VERSION_NAME = "7.6.2";

  /**
   * true if we are debugging.
   */
  public static final boolean DEBUG = false;
}
