package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNSubmitAnswerActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent.class)
public abstract class LNSubmitAnswerActivityModule {

    private LNSubmitAnswerActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNSubmitAnswerActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNSubmitAnswerActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNSubmitAnswerActivitySubcomponent extends AndroidInjector<LNSubmitAnswerActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNSubmitAnswerActivity> {
        }
    }
}
