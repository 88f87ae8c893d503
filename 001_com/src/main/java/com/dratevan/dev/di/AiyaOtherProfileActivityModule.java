/*
 * Connects AiyaOtherProfileActivity to dagger-android injection. bindFactory maps that activity's
 * class to the Factory of the Builder subcomponent, and the subcomponents attribute attaches that
 * subcomponent to the component that installs this module.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AiyaOtherProfileActivityModule.Builder.class)
public abstract class AiyaOtherProfileActivityModule {

    private AiyaOtherProfileActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            AiyaOtherProfileActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaOtherProfileActivity> {
        /**
         * Dagger implements this abstract builder, and bindFactory exposes it as a plain
         * AndroidInjector.Factory.
         */
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaOtherProfileActivity> {
        }
    }
}
