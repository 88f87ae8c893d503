/*
 * Common base for screens opened on an activity; several subclasses keep their SDK helper in
 * componentHelper.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class BaseComponent {

    public TuSdkHelperComponent componentHelper;
    public abstract void showComponent(Activity activity);
}
