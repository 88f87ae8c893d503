package com.dratevan.dev.icon;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams without letting a failure to close get in the way. */
public class CloseUtils {

    /** Closes each non-null stream, printing a failure and going on with the rest. */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void closeAll(Closeable... closeables) {
        closeIO(closeables);
    }
}
