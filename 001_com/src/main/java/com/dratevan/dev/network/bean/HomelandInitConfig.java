/*
 * Holds a fixGame flag and a package zip URL.
 */
package com.dratevan.dev.network.bean;

public class HomelandInitConfig {
    private boolean fixGame;
    private String packageZipUrl;

    public boolean isFixGame() {
        return fixGame;
    }

    public String getPackageZipUrl() {
        // A null URL is replaced by an empty string and stored, so this getter never returns null.
        if (packageZipUrl == null) {
            packageZipUrl = "";
        }
        return packageZipUrl;
    }
}
