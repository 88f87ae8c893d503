/*
 * Immutable description of one tile in the film app picker: a label and an icon, plus either the
 * package and activity to launch or the 'more' flag for the tile that shows a tip instead.
 */
package com.dratevan.dev.ui.film;

public class FilmApp {
    // true for 'more app'
    private boolean more;
    private String name;
    private int iconRes;
    // no effect if 'more' is true
    private String packageName;
    // no effect if 'more' is true
    private String activityName;

    public FilmApp(boolean more, String name, int iconRes, String packageName, String activityName) {
        this.more = more;
        this.name = name;
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    /**
     * Builds a regular, launchable entry, with more set to false.
     */
    public FilmApp(String name, int iconRes, String packageName, String activityName) {
        this(false, name, iconRes, packageName, activityName);
    }

    public boolean isMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }
}
