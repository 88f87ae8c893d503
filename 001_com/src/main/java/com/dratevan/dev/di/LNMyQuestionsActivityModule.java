package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNMyQuestionsActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent.class)
public abstract class LNMyQuestionsActivityModule {

    private LNMyQuestionsActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNMyQuestionsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNMyQuestionsActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNMyQuestionsActivitySubcomponent extends AndroidInjector<LNMyQuestionsActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNMyQuestionsActivity> {
        }
    }
}
