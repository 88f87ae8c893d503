package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.history.DatingEditActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DatingEditActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DatingEditActivityModule.DatingEditActivitySubcomponent.class)
public abstract class DatingEditActivityModule {

    private DatingEditActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DatingEditActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DatingEditActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DatingEditActivitySubcomponent extends AndroidInjector<DatingEditActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DatingEditActivity> {
        }
    }
}
