// Stand-in for skin-support (no registry serves it): loads a skin package (an APK of resources) from
// the path its subclass gives, as a Resources object of its own.
package skin.support.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

import skin.support.content.res.SkinCompatResources;

public abstract class SkinSDCardLoader {

    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();

    /** Loads the skin into SkinCompatResources; returns null when the package is missing or unreadable. */
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        if (!new File(path).isFile()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        try {
            AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
            int cookie = (int) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            if (info == null || cookie == 0) {
                return null;
            }
            Resources app = context.getResources();
            SkinCompatResources.use(new Resources(assets, app.getDisplayMetrics(), app.getConfiguration()), info.packageName);
            return skinName;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
