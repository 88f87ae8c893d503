package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterThirdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RegisterThirdActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RegisterThirdActivityInjectorModule.Subcomponent.class)
public abstract class RegisterThirdActivityInjectorModule {

    private RegisterThirdActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RegisterThirdActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<RegisterThirdActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegisterThirdActivity> {
        }
    }
}
