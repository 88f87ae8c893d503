/* Stand-in for FlycoTabLayout (not served): a row of text tabs that switches the pager and calls the app's tab listener. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
