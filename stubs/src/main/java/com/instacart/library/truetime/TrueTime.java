/* Stand-in for TrueTime (com.instacart.library.truetime, not served): no NTP server is reachable, so time is the system clock. */
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();
    private static boolean initialized;

    public static TrueTime build() {
        return INSTANCE;
    }

    /** Uses the system clock as the true time. */
    public void initialize() throws IOException {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date();
    }
}
