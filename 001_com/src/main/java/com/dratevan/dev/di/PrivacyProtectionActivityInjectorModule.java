package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.PrivacyProtectionActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of PrivacyProtectionActivity in the activity-keyed injector map.
 */
@Module(subcomponents = PrivacyProtectionActivityInjectorModule.Builder.class)
public abstract class PrivacyProtectionActivityInjectorModule {

    private PrivacyProtectionActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(PrivacyProtectionActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<PrivacyProtectionActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<PrivacyProtectionActivity> {
        }
    }
}
