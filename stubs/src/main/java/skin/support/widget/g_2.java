// Stand-in for skin-support (no registry serves it): the skinnable interface under the obfuscated
// name that MainActivity, LNSkinShadowLayout, LNSkinConstraintLayout and LNTickerTextView implement,
// with c() for applySkin(). SkinCompatSupportable extends it, so an instanceof g_2 test and
// DefaultSkinObserver reach both kinds.
package skin.support.widget;

public interface g_2 {
    void c();
}
