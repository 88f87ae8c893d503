package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ChangeTelephoneActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ChangeTelephoneActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent.class)
public abstract class ChangeTelephoneActivityModule {

    private ChangeTelephoneActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ChangeTelephoneActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ChangeTelephoneActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ChangeTelephoneActivitySubcomponent extends AndroidInjector<ChangeTelephoneActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChangeTelephoneActivity> {
        }
    }
}
