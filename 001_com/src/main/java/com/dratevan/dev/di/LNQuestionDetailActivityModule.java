package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNQuestionDetailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent.class)
public abstract class LNQuestionDetailActivityModule {

    private LNQuestionDetailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNQuestionDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNQuestionDetailActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNQuestionDetailActivitySubcomponent extends AndroidInjector<LNQuestionDetailActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNQuestionDetailActivity> {
        }
    }
}
