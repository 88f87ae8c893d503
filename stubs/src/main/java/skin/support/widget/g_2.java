// Stand-in for skin-support (no registry serves it): SkinCompatSupportable under the obfuscated name
// and member (c() for applySkin()) that MainActivity, LNSkinShadowLayout and LNSkinConstraintLayout use.
package skin.support.widget;

public interface g_2 extends SkinCompatSupportable {
    void c();

    @Override
    default void applySkin() {
        c();
    }
}
