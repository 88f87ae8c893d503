package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterForthActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RegisterForthActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RegisterForthActivityInjectorModule.Subcomponent.class)
public abstract class RegisterForthActivityInjectorModule {

    private RegisterForthActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RegisterForthActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<RegisterForthActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegisterForthActivity> {
        }
    }
}
