package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.RestoreHistoryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RestoreHistoryActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent.class)
public abstract class RestoreHistoryActivityModule {

    private RestoreHistoryActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RestoreHistoryActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(RestoreHistoryActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface RestoreHistoryActivitySubcomponent extends AndroidInjector<RestoreHistoryActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RestoreHistoryActivity> {
        }
    }
}
