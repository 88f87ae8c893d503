package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.history.DatingDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DatingDetailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DatingDetailActivityModule.DatingDetailActivitySubcomponent.class)
public abstract class DatingDetailActivityModule {

    private DatingDetailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DatingDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DatingDetailActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DatingDetailActivitySubcomponent extends AndroidInjector<DatingDetailActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DatingDetailActivity> {
        }
    }
}
