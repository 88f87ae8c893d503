/*
 * Registers AiyaPostActivity for dagger-android injection by binding the Factory of its own
 * subcomponent into the activity injector map under AiyaPostActivity.class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AiyaPostActivityModule.Builder.class)
public abstract class AiyaPostActivityModule {

    private AiyaPostActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            AiyaPostActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaPostActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaPostActivity> {
        }
    }
}
