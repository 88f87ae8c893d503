package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.MemoryFavActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MemoryFavActivity in the activity-keyed injector map.
 */
@Module(subcomponents = MemoryFavActivityModule.Subcomponent.class)
public abstract class MemoryFavActivityModule {

    private MemoryFavActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(MemoryFavActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<MemoryFavActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MemoryFavActivity> {
        }
    }
}
