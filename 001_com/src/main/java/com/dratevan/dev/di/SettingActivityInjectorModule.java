package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.SettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of SettingActivity in the activity-keyed injector map.
 */
@Module(subcomponents = SettingActivityInjectorModule.Builder.class)
public abstract class SettingActivityInjectorModule {

    private SettingActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<SettingActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<SettingActivity> {
        }
    }
}
