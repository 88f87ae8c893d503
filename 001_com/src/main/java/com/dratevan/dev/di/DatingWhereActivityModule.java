package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.dating.DatingWhereActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DatingWhereActivity in the activity-keyed injector map.
 */
@Module(subcomponents = DatingWhereActivityModule.DatingWhereActivitySubcomponent.class)
public abstract class DatingWhereActivityModule {

    private DatingWhereActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DatingWhereActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(DatingWhereActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface DatingWhereActivitySubcomponent extends AndroidInjector<DatingWhereActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DatingWhereActivity> {
        }
    }
}
