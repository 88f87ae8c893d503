package com.dratevan.dev.di;

import com.bluelinelabs.conductor.Controller;

import com.dratevan.dev.ui.checklist.CheckListItemsController;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CheckListItemsController in the controller-keyed injector map.
 */
@Module(subcomponents = CheckListItemsControllerModule.CheckListItemsControllerSubcomponent.class)
public abstract class CheckListItemsControllerModule {

    private CheckListItemsControllerModule() {
    }

    @Binds
    @IntoMap
    @ControllerKey(CheckListItemsController.class)
    abstract AndroidInjector.Factory<? extends Controller> bindFactory(CheckListItemsControllerSubcomponent.Builder builder);

    @Subcomponent
    public interface CheckListItemsControllerSubcomponent extends AndroidInjector<CheckListItemsController> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CheckListItemsController> {
        }
    }
}
