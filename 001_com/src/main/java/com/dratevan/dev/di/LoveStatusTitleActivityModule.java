package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.LNLoveStatusTitleActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNLoveStatusTitleActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LoveStatusTitleActivityModule.Subcomponent.class)
public abstract class LoveStatusTitleActivityModule {

    private LoveStatusTitleActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNLoveStatusTitleActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LNLoveStatusTitleActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNLoveStatusTitleActivity> {
        }
    }
}
