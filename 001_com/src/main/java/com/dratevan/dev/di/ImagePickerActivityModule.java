package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ImagePickerActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ImagePickerActivityModule.ImagePickerActivitySubcomponent.class)
public abstract class ImagePickerActivityModule {

    private ImagePickerActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ImagePickerActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ImagePickerActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ImagePickerActivitySubcomponent extends AndroidInjector<ImagePickerActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ImagePickerActivity> {
        }
    }
}
