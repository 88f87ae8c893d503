package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.FavoriteListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FavoriteListActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavoriteListActivityModule.FavoriteListActivitySubcomponent.class)
public abstract class FavoriteListActivityModule {

    private FavoriteListActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(FavoriteListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(FavoriteListActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface FavoriteListActivitySubcomponent extends AndroidInjector<FavoriteListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FavoriteListActivity> {
        }
    }
}
