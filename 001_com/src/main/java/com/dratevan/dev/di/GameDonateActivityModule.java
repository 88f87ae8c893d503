package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.GameDonateActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of GameDonateActivity in the activity-keyed injector map.
 */
@Module(subcomponents = GameDonateActivityModule.Subcomponent.class)
public abstract class GameDonateActivityModule {

    private GameDonateActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(GameDonateActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<GameDonateActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GameDonateActivity> {
        }
    }
}
