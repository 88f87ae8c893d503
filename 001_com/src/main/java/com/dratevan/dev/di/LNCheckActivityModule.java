package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.check.LNCheckActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNCheckActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNCheckActivityModule.LNCheckActivitySubcomponent.class)
public abstract class LNCheckActivityModule {

    private LNCheckActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNCheckActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNCheckActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNCheckActivitySubcomponent extends AndroidInjector<LNCheckActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNCheckActivity> {
        }
    }
}
