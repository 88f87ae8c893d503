package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CommunityMsgActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CommunityMsgActivityModule.CommunityMsgActivitySubcomponent.class)
public abstract class CommunityMsgActivityModule {

    private CommunityMsgActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CommunityMsgActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CommunityMsgActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CommunityMsgActivitySubcomponent extends AndroidInjector<CommunityMsgActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CommunityMsgActivity> {
        }
    }
}
