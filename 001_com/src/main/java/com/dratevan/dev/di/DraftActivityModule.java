package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.DraftActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DraftActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DraftActivityModule.DraftActivitySubcomponent.class)
public abstract class DraftActivityModule {

    private DraftActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DraftActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DraftActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DraftActivitySubcomponent extends AndroidInjector<DraftActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DraftActivity> {
        }
    }
}
