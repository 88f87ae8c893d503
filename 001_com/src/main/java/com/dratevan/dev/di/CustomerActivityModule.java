package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.CustomerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CustomerActivity in the activity-keyed injector map.
 */
@Module(subcomponents = CustomerActivityModule.CustomerActivitySubcomponent.class)
public abstract class CustomerActivityModule {

    private CustomerActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(CustomerActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(CustomerActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface CustomerActivitySubcomponent extends AndroidInjector<CustomerActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CustomerActivity> {
        }
    }
}
