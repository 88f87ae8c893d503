package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.find.DiscoverFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DiscoverFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = ContentFragmentModule.ContentFragmentSubcomponent.class)
public abstract class ContentFragmentModule {

    private ContentFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(DiscoverFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(ContentFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ContentFragmentSubcomponent extends AndroidInjector<DiscoverFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiscoverFragment> {
        }
    }
}
