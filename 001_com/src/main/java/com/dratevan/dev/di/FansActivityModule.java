package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.fans.FansActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FansActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FansActivityModule.Builder.class)
public abstract class FansActivityModule {

    private FansActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(FansActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<FansActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<FansActivity> {
        }
    }
}
