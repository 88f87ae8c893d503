// Stand-in for skin-support (no registry serves it): a view, fragment or activity that re-reads its
// skinned resources when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
