package com.dratevan.dev.ui.view;

public interface IconPagerAdapter {
    

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Valid indexes for getIconResId are 0 to getCount() - 1.
     */
    public int getCount();
    
}
