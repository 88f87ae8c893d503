package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.message.NewFansActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NewFansActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NewFansActivityModule.Builder.class)
public abstract class NewFansActivityModule {

    private NewFansActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NewFansActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<NewFansActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<NewFansActivity> {
        }
    }
}
