package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.note.NewNoteActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NewNoteActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NewNoteActivityModule.Subcomponent.class)
public abstract class NewNoteActivityModule {

    private NewNoteActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NewNoteActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<NewNoteActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NewNoteActivity> {
        }
    }
}
