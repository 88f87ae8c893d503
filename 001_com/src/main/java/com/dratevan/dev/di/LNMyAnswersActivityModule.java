package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNMyAnswersActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent.class)
public abstract class LNMyAnswersActivityModule {

    private LNMyAnswersActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNMyAnswersActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNMyAnswersActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNMyAnswersActivitySubcomponent extends AndroidInjector<LNMyAnswersActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNMyAnswersActivity> {
        }
    }
}
