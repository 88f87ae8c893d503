package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.FavDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FavDetailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavDetailActivityModule.FavDetailActivitySubcomponent.class)
public abstract class FavDetailActivityModule {

    private FavDetailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(FavDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(FavDetailActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface FavDetailActivitySubcomponent extends AndroidInjector<FavDetailActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FavDetailActivity> {
        }
    }
}
