package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of NewLikersOrCollectersActivity in the activity-keyed injector map.
 */
@Module(subcomponents = NewLikersOrCollectersActivityModule.Builder.class)
public abstract class NewLikersOrCollectersActivityModule {

    private NewLikersOrCollectersActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(NewLikersOrCollectersActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<NewLikersOrCollectersActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<NewLikersOrCollectersActivity> {
        }
    }
}
