package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.RomanticMachineActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RomanticMachineActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RomanticMachineActivityModule.RomanticMachineActivitySubcomponent.class)
public abstract class RomanticMachineActivityModule {

    private RomanticMachineActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RomanticMachineActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(RomanticMachineActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface RomanticMachineActivitySubcomponent extends AndroidInjector<RomanticMachineActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RomanticMachineActivity> {
        }
    }
}
