package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.note.NewNoteImageLayout;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NewNoteImageLayout in the fragment-keyed injector map.
 */
@Module(subcomponents = NoteFragmentModule.Subcomponent.class)
public abstract class NoteFragmentModule {

    private NoteFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(NewNoteImageLayout.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<NewNoteImageLayout> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NewNoteImageLayout> {
        }
    }
}
