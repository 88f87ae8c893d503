package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.CalendarActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CalendarActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CalendarActivityModule.CalendarActivitySubcomponent.class)
public abstract class CalendarActivityModule {

    private CalendarActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CalendarActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CalendarActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CalendarActivitySubcomponent extends AndroidInjector<CalendarActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CalendarActivity> {
        }
    }
}
