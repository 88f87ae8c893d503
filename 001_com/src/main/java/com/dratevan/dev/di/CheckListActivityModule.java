package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.checklist.CheckListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CheckListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CheckListActivityModule.CheckListActivitySubcomponent.class)
public abstract class CheckListActivityModule {

    private CheckListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CheckListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CheckListActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CheckListActivitySubcomponent extends AndroidInjector<CheckListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CheckListActivity> {
        }
    }
}
