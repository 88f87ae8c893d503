/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.EnumSet;
import java.util.Set;

public class TuEditMultipleOption {
    private final Set<TuEditActionType> disabled = EnumSet.noneOf(TuEditActionType.class);
    private Class<?> componentClazz;
    private int rootViewLayoutId;
    private boolean disableStepsSave;

    public void disableModule(TuEditActionType type) {
        disabled.add(type);
    }

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public void setDisableStepsSave(boolean disableStepsSave) {
        this.disableStepsSave = disableStepsSave;
    }
}
