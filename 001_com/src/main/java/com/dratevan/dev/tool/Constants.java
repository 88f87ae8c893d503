/*
 * Holds fixed HTTP settings and a debug switch set to true. The timeouts are in milliseconds, so
 * each is ten seconds.
 */
package com.dratevan.dev.tool;

public class Constants {
  public static final class HTTP {
    public static final String GET = "GET";
    public static final int CONNECT_TIME_OUT = 10 * 1000;
    public static final int READ_TIME_OUT = 10 * 1000;
  }

  public final static class CONFIG {
    public static final boolean DEBUG = true;
  }
}
