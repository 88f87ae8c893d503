package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of QuoteFavoriteActivity in the activity-keyed injector map.
 */
@Module(subcomponents = QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent.class)
public abstract class QuoteFavoriteActivityInjectorModule {

    private QuoteFavoriteActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(QuoteFavoriteActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(QuoteFavoriteActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface QuoteFavoriteActivitySubcomponent extends AndroidInjector<QuoteFavoriteActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<QuoteFavoriteActivity> {
        }
    }
}
