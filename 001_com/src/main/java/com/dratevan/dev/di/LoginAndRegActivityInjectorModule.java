package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.LoginAndRegActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LoginAndRegActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LoginAndRegActivityInjectorModule.Subcomponent.class)
public abstract class LoginAndRegActivityInjectorModule {

    private LoginAndRegActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LoginAndRegActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LoginAndRegActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoginAndRegActivity> {
        }
    }
}
