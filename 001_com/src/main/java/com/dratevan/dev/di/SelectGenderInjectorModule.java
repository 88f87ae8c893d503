package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.SelectGender;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of SelectGender in the activity-keyed injector map.
 */
@Module(subcomponents = SelectGenderInjectorModule.Subcomponent.class)
public abstract class SelectGenderInjectorModule {

    private SelectGenderInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(SelectGender.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<SelectGender> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SelectGender> {
        }
    }
}
