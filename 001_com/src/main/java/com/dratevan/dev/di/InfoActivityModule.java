package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.setting.InfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of InfoActivity in the activity-keyed injector map.
 */
@Module(subcomponents = InfoActivityModule.Subcomponent.class)
public abstract class InfoActivityModule {

    private InfoActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(InfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<InfoActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<InfoActivity> {
        }
    }
}
