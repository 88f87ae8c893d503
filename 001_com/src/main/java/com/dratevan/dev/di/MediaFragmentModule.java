package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.imagepicker.MediaFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MediaFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = MediaFragmentModule.Subcomponent.class)
public abstract class MediaFragmentModule {

    private MediaFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(MediaFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<MediaFragment> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MediaFragment> {
        }
    }
}
