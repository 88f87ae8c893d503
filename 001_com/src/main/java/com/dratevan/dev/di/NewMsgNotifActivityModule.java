package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.NewMsgNotifActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NewMsgNotifActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent.class)
public abstract class NewMsgNotifActivityModule {

    private NewMsgNotifActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NewMsgNotifActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(NewMsgNotifActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NewMsgNotifActivitySubcomponent extends AndroidInjector<NewMsgNotifActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NewMsgNotifActivity> {
        }
    }
}
