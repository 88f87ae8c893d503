package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.home.OneDayNoteListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of OneDayNoteListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent.class)
public abstract class OneDayNoteListActivityModule {

    private OneDayNoteListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(OneDayNoteListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(OneDayNoteListActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface OneDayNoteListActivitySubcomponent extends AndroidInjector<OneDayNoteListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OneDayNoteListActivity> {
        }
    }
}
