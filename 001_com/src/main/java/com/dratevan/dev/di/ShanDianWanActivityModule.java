package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.ShanDianWanActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ShanDianWanActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ShanDianWanActivityModule.ShanDianWanActivitySubcomponent.class)
public abstract class ShanDianWanActivityModule {

    private ShanDianWanActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ShanDianWanActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ShanDianWanActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ShanDianWanActivitySubcomponent extends AndroidInjector<ShanDianWanActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShanDianWanActivity> {
        }
    }
}
