package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.imagepicker.LovenoteAlbumFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LovenoteAlbumFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = ImagePickerFragmentModule.Subcomponent.class)
public abstract class ImagePickerFragmentModule {

    private ImagePickerFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(LovenoteAlbumFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LovenoteAlbumFragment> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LovenoteAlbumFragment> {
        }
    }
}
