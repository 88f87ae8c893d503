package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.LoveTimeSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LoveTimeSettingActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent.class)
public abstract class LoveTimeSettingActivityModule {

    private LoveTimeSettingActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LoveTimeSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LoveTimeSettingActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LoveTimeSettingActivitySubcomponent extends AndroidInjector<LoveTimeSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoveTimeSettingActivity> {
        }
    }
}
