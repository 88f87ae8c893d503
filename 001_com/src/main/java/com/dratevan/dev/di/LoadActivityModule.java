package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.load.LoadActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LoadActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LoadActivityModule.LoadActivitySubcomponent.class)
public abstract class LoadActivityModule {

    private LoadActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LoadActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LoadActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LoadActivitySubcomponent extends AndroidInjector<LoadActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoadActivity> {
        }
    }
}
