package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.LNFavCreateActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNFavCreateActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavCreateActivityModule.Builder.class)
public abstract class FavCreateActivityModule {

    private FavCreateActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNFavCreateActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<LNFavCreateActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<LNFavCreateActivity> {
        }
    }
}
