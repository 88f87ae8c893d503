package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.LNFavListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNFavListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavListActivityModule.Subcomponent.class)
public abstract class FavListActivityModule {

    private FavListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNFavListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LNFavListActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNFavListActivity> {
        }
    }
}
