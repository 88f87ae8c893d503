/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;

public class TuEditMultipleComponent extends TuEditComponent {
    public static class Options {
        private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();
        private final TuEditCuterOption editCuterOption = new TuEditCuterOption();

        public TuEditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }

        public TuEditCuterOption editCuterOption() {
            return editCuterOption;
        }
    }

    private final Options options = new Options();

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public Options componentOption() {
        return options;
    }
}
