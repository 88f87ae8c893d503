package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ForgetPasswordForTelephoneAccountActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent.class)
public abstract class ForgetPasswordForTelephoneAccountActivityInjectorModule {

    private ForgetPasswordForTelephoneAccountActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ForgetPasswordForTelephoneAccountActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ForgetPasswordForTelephoneAccountActivitySubcomponent extends AndroidInjector<ForgetPasswordForTelephoneAccountActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ForgetPasswordForTelephoneAccountActivity> {
        }
    }
}
