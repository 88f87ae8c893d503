// Stand-in for skin-support (no registry serves it): SkinCompatResources.
// Holds the loaded skin package; an app resource is looked up in it by type and entry name, and the
// app's own resource stands when no skin is loaded or the skin lacks that name.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class SkinCompatResources {
    private static volatile Resources skinResources;
    private static volatile String skinPackage;

    private SkinCompatResources() {
    }

    /** Uses the given skin package; null restores the app's own resources. */
    public static synchronized void use(Resources resources, String packageName) {
        skinResources = resources;
        skinPackage = packageName;
    }

    public static boolean isDefault() {
        return skinResources == null;
    }

    public static int getColor(Context context, int resId) {
        Resources skin = skinResources;
        int id = skinId(context, skin, resId);
        return id != 0 ? skin.getColor(id, null) : context.getResources().getColor(resId, context.getTheme());
    }

    public static ColorStateList colorStateList(Context context, int resId) {
        Resources skin = skinResources;
        int id = skinId(context, skin, resId);
        return id != 0 ? skin.getColorStateList(id, null) : context.getResources().getColorStateList(resId, context.getTheme());
    }

    public static Drawable drawable(Context context, int resId) {
        Resources skin = skinResources;
        int id = skinId(context, skin, resId);
        return id != 0 ? skin.getDrawable(id, null) : context.getResources().getDrawable(resId, context.getTheme());
    }

    /** The skin's id for the app resource resId (same type and name), or 0. */
    private static int skinId(Context context, Resources skin, int resId) {
        if (skin == null || (resId >>> 24) != 0x7f) {
            return 0;
        }
        try {
            Resources app = context.getResources();
            return skin.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId), skinPackage);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
