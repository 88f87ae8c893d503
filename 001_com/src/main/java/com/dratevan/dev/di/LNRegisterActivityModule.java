package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.LNRegisterActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNRegisterActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNRegisterActivityModule.LNRegisterActivitySubcomponent.class)
public abstract class LNRegisterActivityModule {

    private LNRegisterActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNRegisterActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNRegisterActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNRegisterActivitySubcomponent extends AndroidInjector<LNRegisterActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNRegisterActivity> {
        }
    }
}
