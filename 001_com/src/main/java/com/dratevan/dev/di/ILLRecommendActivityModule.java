package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.ILLRecommendActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ILLRecommendActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ILLRecommendActivityModule.Subcomponent.class)
public abstract class ILLRecommendActivityModule {

    private ILLRecommendActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ILLRecommendActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<ILLRecommendActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ILLRecommendActivity> {
        }
    }
}
