package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterSecondActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RegisterSecondActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RegisterSecondActivityInjectorModule.Subcomponent.class)
public abstract class RegisterSecondActivityInjectorModule {

    private RegisterSecondActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RegisterSecondActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<RegisterSecondActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegisterSecondActivity> {
        }
    }
}
