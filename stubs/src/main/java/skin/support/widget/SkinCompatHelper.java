// Stand-in for skin-support (no registry serves it): SkinCompatHelper.
package skin.support.widget;

public final class SkinCompatHelper {
    private SkinCompatHelper() {
    }

    /** The id itself, or 0 when it names no resource (no package or no type byte). */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0 || ((resId >>> 16) & 0xff) == 0 ? 0 : resId;
    }
}
