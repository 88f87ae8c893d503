// Stand-in for skin-support (no registry serves it): an inflater that App hands to SkinCompatManager
// (see SkinLayoutInflater).
package skin.support.app;

import skin.support.app.SkinLayoutInflater;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
