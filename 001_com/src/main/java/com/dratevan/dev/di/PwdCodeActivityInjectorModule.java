package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.PwdCodeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of PwdCodeActivity in the activity-keyed injector map.
 */
@Module(subcomponents = PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent.class)
public abstract class PwdCodeActivityInjectorModule {

    private PwdCodeActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(PwdCodeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(PwdCodeActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface PwdCodeActivitySubcomponent extends AndroidInjector<PwdCodeActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PwdCodeActivity> {
        }
    }
}
