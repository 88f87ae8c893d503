/*
 * Event carrying one boolean refresh flag, set only at construction.
 */
package com.dratevan.dev.event;

/**
 * 刷新引导界面的事件
 */
public class RefreshshowPageEvent extends BaseEvent{

    private boolean isRefreshPage;


    public RefreshshowPageEvent( boolean isRefreshPage){
        this.isRefreshPage=isRefreshPage;
    }
}
