package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.FeedBackActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FeedBackActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FeedBackActivityModule.FeedBackActivitySubcomponent.class)
public abstract class FeedBackActivityModule {

    private FeedBackActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(FeedBackActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(FeedBackActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface FeedBackActivitySubcomponent extends AndroidInjector<FeedBackActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FeedBackActivity> {
        }
    }
}
