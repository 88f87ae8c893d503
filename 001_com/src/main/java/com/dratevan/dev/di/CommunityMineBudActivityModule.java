package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.CommunityMineBudActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CommunityMineBudActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent.class)
public abstract class CommunityMineBudActivityModule {

    private CommunityMineBudActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CommunityMineBudActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CommunityMineBudActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CommunityMineBudActivitySubcomponent extends AndroidInjector<CommunityMineBudActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CommunityMineBudActivity> {
        }
    }
}
