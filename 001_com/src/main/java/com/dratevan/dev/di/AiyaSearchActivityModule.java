/*
 * Sets up an AndroidInjector subcomponent for AiyaSearchActivity and adds its Factory to the
 * class-keyed activity injector map, so injection for that activity goes through this
 * subcomponent.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AiyaSearchActivityModule.Builder.class)
public abstract class AiyaSearchActivityModule {

    /**
     * Private, because this abstract module only carries annotations for Dagger to read.
     */
    private AiyaSearchActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            AiyaSearchActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaSearchActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaSearchActivity> {
        }
    }
}
