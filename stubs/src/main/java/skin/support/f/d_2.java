// Stand-in for skin-support (no registry serves it): SkinFileUtils under its obfuscated name.
package skin.support.f;

import android.content.Context;

import java.io.File;

public final class d_2 {
    private d_2() {
    }

    /** The folder that holds the skin packages (made when missing). */
    public static String a(Context context) {
        File dir = new File(context.getCacheDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
