package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.AppealActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of AppealActivity in the activity-keyed injector map.
 */
@Module(subcomponents = AppealActivityModule.AppealActivitySubcomponent.class)
public abstract class AppealActivityModule {

    private AppealActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(AppealActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(AppealActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface AppealActivitySubcomponent extends AndroidInjector<AppealActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AppealActivity> {
        }
    }
}
