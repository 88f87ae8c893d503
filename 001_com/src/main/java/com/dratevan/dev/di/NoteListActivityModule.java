package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.note.NoteListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NoteListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NoteListActivityModule.NoteListActivitySubcomponent.class)
public abstract class NoteListActivityModule {

    private NoteListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NoteListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(NoteListActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NoteListActivitySubcomponent extends AndroidInjector<NoteListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NoteListActivity> {
        }
    }
}
