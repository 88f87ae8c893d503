package com.dratevan.dev.ui.find;

/**
 * Registered with PersonalCustomViewBinder, and it fills slot 4 of the discover list.
 */
public class SweetContentGroup {
    public SweetContentList getSweetList() {
        return sweetList;
    }

    private SweetContentList sweetList;

    public SweetContentGroup(SweetContentList sweetList) {
        this.sweetList = sweetList;
    }
}
