/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served; a plug-in host is not rebuilt): reads a plug-in APK's package but runs none of its code. */
package com.ryg.dynamicload.internal;

public class DLPluginPackage {
    public final String packageName;
    public final String defaultActivity;
    public final String path;

    public DLPluginPackage(String packageName, String defaultActivity, String path) {
        this.packageName = packageName;
        this.defaultActivity = defaultActivity;
        this.path = path;
    }
}
