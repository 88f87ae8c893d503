// Stand-in for skin-support (no registry serves it): an inflater that App hands to SkinCompatManager
// (see SkinLayoutInflater).
package skin.support.flycotablayout.a;

import skin.support.app.SkinLayoutInflater;

public class a_2 implements SkinLayoutInflater {
}
