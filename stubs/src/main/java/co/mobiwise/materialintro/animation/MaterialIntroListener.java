/* Stand-in for MaterialIntroView (co.mobiwise.materialintro, not served): a full-window intro overlay built from the app's layout. */
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
