package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of TopicDetailsActivity in the activity-keyed injector map.
 */
@Module(subcomponents = TopicDetailsActivityInjectorModule.Builder.class)
public abstract class TopicDetailsActivityInjectorModule {

    private TopicDetailsActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(TopicDetailsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<TopicDetailsActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<TopicDetailsActivity> {
        }
    }
}
