package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.CommunityCreateActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CommunityCreateActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CommunityCreateActivityModule.CommunityCreateActivitySubcomponent.class)
public abstract class CommunityCreateActivityModule {

    private CommunityCreateActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CommunityCreateActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CommunityCreateActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CommunityCreateActivitySubcomponent extends AndroidInjector<CommunityCreateActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CommunityCreateActivity> {
        }
    }
}
