/*
 * Event built with a boolean flag kept in a private field that only the constructor sets.
 */
package com.dratevan.dev.event;

public class RefreshPageEvent extends BaseEvent{
    private boolean isRefreshPage ;
    public RefreshPageEvent(boolean isRefreshPage){
        this.isRefreshPage  = isRefreshPage;
    }

}
