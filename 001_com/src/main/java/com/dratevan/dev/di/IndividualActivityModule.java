package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.IndividualActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of IndividualActivity in the activity-keyed injector map.
 */
@Module(subcomponents = IndividualActivityModule.Subcomponent.class)
public abstract class IndividualActivityModule {

    private IndividualActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(IndividualActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<IndividualActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<IndividualActivity> {
        }
    }
}
