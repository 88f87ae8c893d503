package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.home.NoteDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NoteDetailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NoteDetailActivityModule.Subcomponent.class)
public abstract class NoteDetailActivityModule {

    private NoteDetailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NoteDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<NoteDetailActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NoteDetailActivity> {
        }
    }
}
