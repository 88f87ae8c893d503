package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterFirstActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RegisterFirstActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RegisterFirstActivityInjectorModule.Subcomponent.class)
public abstract class RegisterFirstActivityInjectorModule {

    private RegisterFirstActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RegisterFirstActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<RegisterFirstActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegisterFirstActivity> {
        }
    }
}
