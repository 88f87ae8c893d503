/*
 * Dagger module that registers the injector for CommunityPostActivity: the abstract binding puts
 * the subcomponent's Builder into the map of activity injector factories keyed by the activity
 * class, so Android injection can build a CommunityPostActivitySubcomponent and inject that
 * activity. The private constructor keeps the module from being instantiated.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.CommunityPostActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserActivityBuilder_BindCommunityPostActivity.CommunityPostActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindCommunityPostActivity {

    private UserActivityBuilder_BindCommunityPostActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CommunityPostActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            CommunityPostActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CommunityPostActivitySubcomponent extends AndroidInjector<CommunityPostActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CommunityPostActivity> {
        }
    }
}
