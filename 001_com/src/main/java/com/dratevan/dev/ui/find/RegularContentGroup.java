package com.dratevan.dev.ui.find;

/**
 * Registered with PersonalRecommendViewBinder, and it fills slot 2 of the discover list.
 */
public class RegularContentGroup {
    public RegularContentList getRegularList() {
        return regularList;
    }

    private RegularContentList regularList;

    public RegularContentGroup(RegularContentList regularList) {
        this.regularList = regularList;
    }
}
