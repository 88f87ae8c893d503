package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of TopicDetailsActivity in the activity-keyed injector map.
 */
@Module(subcomponents = TopicDetailsActivityModule.Subcomponent.class)
public abstract class TopicDetailsActivityModule {

    private TopicDetailsActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(TopicDetailsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<TopicDetailsActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TopicDetailsActivity> {
        }
    }
}
