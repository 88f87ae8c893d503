// Stand-in for skin-support (no registry serves it): a view, fragment or activity that re-reads its
// skinned resources when the skin changes (applySkin, also reached as g_2.c()).
package skin.support.widget;

public interface SkinCompatSupportable extends g_2 {
    void applySkin();

    @Override
    default void c() {
        applySkin();
    }
}
