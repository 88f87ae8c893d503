package com.dratevan.dev.di;

import com.bluelinelabs.conductor.Controller;

import com.dratevan.dev.ui.checklist.CheckListItemGroupController;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CheckListItemGroupController in the controller-keyed injector map.
 */
@Module(subcomponents = CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent.class)
public abstract class CheckListItemGroupControllerModule {

    private CheckListItemGroupControllerModule() {
    }

    @Binds
    @IntoMap
    @ControllerKey(CheckListItemGroupController.class)
    abstract AndroidInjector.Factory<? extends Controller> bindFactory(CheckListItemGroupControllerSubcomponent.Builder builder);

    @Subcomponent
    public interface CheckListItemGroupControllerSubcomponent extends AndroidInjector<CheckListItemGroupController> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CheckListItemGroupController> {
        }
    }
}
