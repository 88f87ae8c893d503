/*
 * TabHost that reports a reselection of the current tab to a listener, then switches as usual.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 主界面内容区域的TabHost
 */
public class MainTabHost extends TabHost {
    /**
     * Starts at -1 so the first selection never counts as a repeat.
     */
    int mCurrentTab = -1;
    OnTabDoubleClick mTabDoubleClick;
    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setTabDoubleClick(OnTabDoubleClick pTabDoubleClick) {
        this.mTabDoubleClick = pTabDoubleClick;
    }
    public OnTabDoubleClick getTabDoubleClick(){
       return  this.mTabDoubleClick;
    }
    
    public  interface  OnTabDoubleClick{
        public void  tabDouble(int index);
    }

    /**
     * Any call with the last index fires tabDouble, with no timing check; the index is stored
     * after the switch.
     */
    @Override
    public void setCurrentTab(int index) {
        if (mCurrentTab == index) {
                  if (mTabDoubleClick!=null) {
                      mTabDoubleClick.tabDouble(index);
                  }
        }
        super.setCurrentTab(index);
        mCurrentTab = index;
    }
}
