package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.BirthdaySettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of BirthdaySettingActivity in the activity-keyed injector map.
 */
@Module(subcomponents = BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent.class)
public abstract class BirthdaySettingActivityModule {

    private BirthdaySettingActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(BirthdaySettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(BirthdaySettingActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface BirthdaySettingActivitySubcomponent extends AndroidInjector<BirthdaySettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BirthdaySettingActivity> {
        }
    }
}
