package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.SerConfigActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of SerConfigActivity in the activity-keyed injector map.
 */
@Module(subcomponents = SerConfigActivityInjectorModule.Subcomponent.class)
public abstract class SerConfigActivityInjectorModule {

    private SerConfigActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SerConfigActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<SerConfigActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SerConfigActivity> {
        }
    }
}
