package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DatingHistoryActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DatingHistoryActivityModule.DatingHistoryActivitySubcomponent.class)
public abstract class DatingHistoryActivityModule {

    private DatingHistoryActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DatingHistoryActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DatingHistoryActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DatingHistoryActivitySubcomponent extends AndroidInjector<DatingHistoryActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DatingHistoryActivity> {
        }
    }
}
