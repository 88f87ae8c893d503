package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.rongchat.RongChatActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RongChatActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RongChatActivityInjectorModule.RongChatActivitySubcomponent.class)
public abstract class RongChatActivityInjectorModule {

    private RongChatActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RongChatActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(RongChatActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface RongChatActivitySubcomponent extends AndroidInjector<RongChatActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RongChatActivity> {
        }
    }
}
