package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNSubmitQuestionActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent.class)
public abstract class LNSubmitQuestionActivityModule {

    private LNSubmitQuestionActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNSubmitQuestionActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNSubmitQuestionActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNSubmitQuestionActivitySubcomponent extends AndroidInjector<LNSubmitQuestionActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNSubmitQuestionActivity> {
        }
    }
}
