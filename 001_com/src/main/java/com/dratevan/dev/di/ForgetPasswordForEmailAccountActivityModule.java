package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ForgetPasswordForEmailAccountActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent.class)
public abstract class ForgetPasswordForEmailAccountActivityModule {

    private ForgetPasswordForEmailAccountActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ForgetPasswordForEmailAccountActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ForgetPasswordForEmailAccountActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ForgetPasswordForEmailAccountActivitySubcomponent extends AndroidInjector<ForgetPasswordForEmailAccountActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ForgetPasswordForEmailAccountActivity> {
        }
    }
}
