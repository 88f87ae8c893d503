package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.LNFavBgSelectActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNFavBgSelectActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavBgSelectActivityModule.Subcomponent.class)
public abstract class FavBgSelectActivityModule {

    private FavBgSelectActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNFavBgSelectActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LNFavBgSelectActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNFavBgSelectActivity> {
        }
    }
}
