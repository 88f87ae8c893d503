package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ThirdPlatformInfoPerfect in the activity-keyed injector map.
 */
@Module(subcomponents = ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent.class)
public abstract class ThirdPlatformInfoPerfectInjectorModule {

    private ThirdPlatformInfoPerfectInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ThirdPlatformInfoPerfect.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ThirdPlatformInfoPerfectSubcomponent.Builder builder);

    @Subcomponent
    public interface ThirdPlatformInfoPerfectSubcomponent extends AndroidInjector<ThirdPlatformInfoPerfect> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ThirdPlatformInfoPerfect> {
        }
    }
}
