package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.DatingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DatingActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DatingActivityModule.DatingActivitySubcomponent.class)
public abstract class DatingActivityModule {

    private DatingActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DatingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DatingActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DatingActivitySubcomponent extends AndroidInjector<DatingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DatingActivity> {
        }
    }
}
