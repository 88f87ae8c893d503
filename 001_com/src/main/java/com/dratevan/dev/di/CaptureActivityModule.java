package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.CaptureActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CaptureActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CaptureActivityModule.CaptureActivitySubcomponent.class)
public abstract class CaptureActivityModule {

    private CaptureActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CaptureActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CaptureActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CaptureActivitySubcomponent extends AndroidInjector<CaptureActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CaptureActivity> {
        }
    }
}
