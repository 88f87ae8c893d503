package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.TickerListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of TickerListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = TickerListActivityModule.TickerListActivitySubcomponent.class)
public abstract class TickerListActivityModule {

    private TickerListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(TickerListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(TickerListActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface TickerListActivitySubcomponent extends AndroidInjector<TickerListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TickerListActivity> {
        }
    }
}
