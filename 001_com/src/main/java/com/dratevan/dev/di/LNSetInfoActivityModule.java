package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.LNSetInfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNSetInfoActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNSetInfoActivityModule.LNSetInfoActivitySubcomponent.class)
public abstract class LNSetInfoActivityModule {

    private LNSetInfoActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNSetInfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNSetInfoActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNSetInfoActivitySubcomponent extends AndroidInjector<LNSetInfoActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNSetInfoActivity> {
        }
    }
}
