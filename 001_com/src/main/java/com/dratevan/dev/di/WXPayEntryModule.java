package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of WXPayEntryHelperActivity in the activity-keyed injector map.
 */
@Module(subcomponents = WXPayEntryModule.WXPayEntryActivitySubcomponent.class)
public abstract class WXPayEntryModule {

    private WXPayEntryModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(WXPayEntryHelperActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(WXPayEntryActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface WXPayEntryActivitySubcomponent extends AndroidInjector<WXPayEntryHelperActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WXPayEntryHelperActivity> {
        }
    }
}
