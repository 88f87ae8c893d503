// Stand-in for skin-support (no registry serves it): SkinFileUtils.
package skin.support.utils;

import android.content.Context;

import java.io.File;

public final class SkinFileUtils {
    private SkinFileUtils() {
    }

    /** The folder that holds the skin packages (made when missing). */
    public static String getSkinDir(Context context) {
        File dir = new File(context.getCacheDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
