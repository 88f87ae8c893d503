/*
 * Declares how AiyaUserProfileActivity gets injected: a Builder subcomponent is a child of the
 * installing component, and bindFactory stores its Factory in the activity injector map keyed by
 * AiyaUserProfileActivity.class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AiyaUserProfileActivityModule.Builder.class)
public abstract class AiyaUserProfileActivityModule {

    private AiyaUserProfileActivityModule() {
    }

    /**
     * Each class key can hold only one factory, and a duplicate key makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(
            AiyaUserProfileActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaUserProfileActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaUserProfileActivity> {
        }
    }
}
