// Stand-in for skin-support (no registry serves it): SkinCompatHelper under its obfuscated name.
package skin.support.widget;

public final class c_2 {
    private c_2() {
    }

    /** checkResourceId: the id itself, or 0 when it names no resource (no package or no type byte). */
    public static int b(int resId) {
        return (resId >>> 24) == 0 || ((resId >>> 16) & 0xff) == 0 ? 0 : resId;
    }
}
