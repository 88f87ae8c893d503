package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.activity.AlbumFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of AlbumFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = AlbumFragmentInjectorModule.AlbumFragmentSubcomponent.class)
public abstract class AlbumFragmentInjectorModule {

    private AlbumFragmentInjectorModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(AlbumFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(AlbumFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AlbumFragmentSubcomponent extends AndroidInjector<AlbumFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AlbumFragment> {
        }
    }
}
