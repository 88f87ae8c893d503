// Stand-in for skin-support (no registry serves it): the inflaters that App hands to SkinCompatManager.
// Here SkinAppCompatDelegateImpl makes and records the views of every library, so they add nothing.
package skin.support.app;

public interface SkinLayoutInflater {
}
