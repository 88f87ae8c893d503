package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.fans.FollowActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FollowActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FollowActivityModule.Builder.class)
public abstract class FollowActivityModule {

    private FollowActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(FollowActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<FollowActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<FollowActivity> {
        }
    }
}
