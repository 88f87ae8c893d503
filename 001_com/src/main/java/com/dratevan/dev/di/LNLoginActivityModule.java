package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.LNLoginActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNLoginActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNLoginActivityModule.LNLoginActivitySubcomponent.class)
public abstract class LNLoginActivityModule {

    private LNLoginActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNLoginActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNLoginActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNLoginActivitySubcomponent extends AndroidInjector<LNLoginActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNLoginActivity> {
        }
    }
}
