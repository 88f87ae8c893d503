package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of AiyaCommentDetailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent.class)
public abstract class AiyaCommentDetailActivityModule {

    private AiyaCommentDetailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(AiyaCommentDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(AiyaCommentDetailActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface AiyaCommentDetailActivitySubcomponent extends AndroidInjector<AiyaCommentDetailActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AiyaCommentDetailActivity> {
        }
    }
}
