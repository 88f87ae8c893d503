// Stand-in for the MSA device-id SDK (no registry serves it): nothing to load on this machine.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
