// Stand-in for skin-support (no registry serves it): the observer of skin changes.
package skin.support.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
