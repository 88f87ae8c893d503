package com.dratevan.dev.di;

import com.bluelinelabs.conductor.Controller;

import com.dratevan.dev.ui.checklist.CheckListCreateController;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CheckListCreateController in the controller-keyed injector map.
 */
@Module(subcomponents = CheckListCreateControllerModule.CheckListCreateControllerSubcomponent.class)
public abstract class CheckListCreateControllerModule {

    private CheckListCreateControllerModule() {
    }

    @Binds
    @IntoMap
    @ControllerKey(CheckListCreateController.class)
    abstract AndroidInjector.Factory<? extends Controller> bindFactory(CheckListCreateControllerSubcomponent.Builder builder);

    @Subcomponent
    public interface CheckListCreateControllerSubcomponent extends AndroidInjector<CheckListCreateController> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CheckListCreateController> {
        }
    }
}
