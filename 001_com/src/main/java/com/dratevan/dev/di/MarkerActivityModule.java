package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.MarkerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MarkerActivity in the activity-keyed injector map.
 */
@Module(subcomponents = MarkerActivityModule.Subcomponent.class)
public abstract class MarkerActivityModule {

    private MarkerActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(MarkerActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<MarkerActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MarkerActivity> {
        }
    }
}
