package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.LNBindCodeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNBindCodeActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNBindCodeActivityModule.LNBindCodeActivitySubcomponent.class)
public abstract class LNBindCodeActivityModule {

    private LNBindCodeActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNBindCodeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNBindCodeActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNBindCodeActivitySubcomponent extends AndroidInjector<LNBindCodeActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNBindCodeActivity> {
        }
    }
}
