package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.LNFavListBrowserActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNFavListBrowserActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavListBrowserActivityModule.Subcomponent.class)
public abstract class FavListBrowserActivityModule {

    private FavListBrowserActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNFavListBrowserActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LNFavListBrowserActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNFavListBrowserActivity> {
        }
    }
}
