/* Stand-in for contributer (com.ivianuu.contributer, not served): the holder of the Conductor controller injector. */
package com.ivianuu.contributer.conductor;

import com.bluelinelabs.conductor.Controller;

import dagger.android.AndroidInjector;

public interface HasControllerInjector {
    AndroidInjector<Controller> controllerInjector();
}
