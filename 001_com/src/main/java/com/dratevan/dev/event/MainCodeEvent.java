/*
 * Event holding an Intent given at construction; the getter returns that same reference.
 */
package com.dratevan.dev.event;

import android.content.Intent;

/**
 * 传递需要到达界面的Intent信息
 */
public class MainCodeEvent extends BaseEvent{

    Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public MainCodeEvent(Intent intent){
        this.intent=intent;
    }



}
