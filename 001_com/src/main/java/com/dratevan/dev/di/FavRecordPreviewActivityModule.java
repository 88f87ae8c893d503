package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNFavRecordPreviewActivity in the activity-keyed injector map.
 */
@Module(subcomponents = FavRecordPreviewActivityModule.Subcomponent.class)
public abstract class FavRecordPreviewActivityModule {

    private FavRecordPreviewActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(LNFavRecordPreviewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<LNFavRecordPreviewActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNFavRecordPreviewActivity> {
        }
    }
}
