package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.note.NoteVoiceFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NoteVoiceFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = NoteEditFragmentModule.Subcomponent.class)
public abstract class NoteEditFragmentModule {

    private NoteEditFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(NoteVoiceFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<NoteVoiceFragment> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NoteVoiceFragment> {
        }
    }
}
