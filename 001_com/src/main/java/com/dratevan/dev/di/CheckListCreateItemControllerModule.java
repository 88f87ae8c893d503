package com.dratevan.dev.di;

import com.bluelinelabs.conductor.Controller;

import com.dratevan.dev.ui.checklist.CheckListCreateItemController;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CheckListCreateItemController in the controller-keyed injector map.
 */
@Module(subcomponents = CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent.class)
public abstract class CheckListCreateItemControllerModule {

    private CheckListCreateItemControllerModule() {
    }

    @Binds
    @IntoMap
    @ControllerKey(CheckListCreateItemController.class)
    abstract AndroidInjector.Factory<? extends Controller> bindFactory(CheckListCreateItemControllerSubcomponent.Builder builder);

    @Subcomponent
    public interface CheckListCreateItemControllerSubcomponent extends AndroidInjector<CheckListCreateItemController> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CheckListCreateItemController> {
        }
    }
}
