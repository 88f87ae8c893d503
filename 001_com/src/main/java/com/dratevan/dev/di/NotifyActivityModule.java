package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.NotifyActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NotifyActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NotifyActivityModule.Subcomponent.class)
public abstract class NotifyActivityModule {

    private NotifyActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NotifyActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<NotifyActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NotifyActivity> {
        }
    }
}
