package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.mainpage.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MainActivity in the activity-keyed injector map.
 */
@Module(subcomponents = MainActivityInjectorModule.MainActivitySubcomponent.class)
public abstract class MainActivityInjectorModule {

    private MainActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(MainActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(MainActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
