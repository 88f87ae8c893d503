package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNQuestionNotifyMsgActivity in the activity-keyed injector map.
 */
@Module(subcomponents = LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent.class)
public abstract class LNQuestionNotifyMsgActivityModule {

    private LNQuestionNotifyMsgActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNQuestionNotifyMsgActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(LNQuestionNotifyMsgActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface LNQuestionNotifyMsgActivitySubcomponent extends AndroidInjector<LNQuestionNotifyMsgActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNQuestionNotifyMsgActivity> {
        }
    }
}
