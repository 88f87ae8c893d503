/*
 * Gives AddTopicActivity its own subcomponent and publishes that subcomponent's Factory in the
 * multibound activity injector map under AddTopicActivity.class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.main.AddTopicActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AddTopicActivityModule.Builder.class)
public abstract class AddTopicActivityModule {

    private AddTopicActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            AddTopicActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    /**
     * It installs no modules, so any module binding it injects must come from the parent
     * component.
     */
    @Subcomponent
    public interface Builder extends AndroidInjector<AddTopicActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AddTopicActivity> {
        }
    }
}
