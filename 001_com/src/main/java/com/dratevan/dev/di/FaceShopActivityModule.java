/*
 * Provides dagger-android injection for FaceShopActivity through its own subcomponent, whose
 * Factory is placed in the activity injector map keyed by FaceShopActivity.class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = FaceShopActivityModule.Builder.class)
public abstract class FaceShopActivityModule {

    private FaceShopActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            FaceShopActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    /**
     * Installs no modules, so module bindings must come from the parent component; the activity
     * being injected is the instance given to the builder.
     */
    @Subcomponent
    public interface Builder extends AndroidInjector<FaceShopActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<FaceShopActivity> {
        }
    }
}
