// Stand-in for skin-support (no registry serves it): the observers that a skin change is told to.
package skin.support.observe;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<SkinObserver> observers = new ArrayList<>();

    /** Adds an observer (once). */
    public synchronized void addObserver(SkinObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Removes an observer. */
    public synchronized void deleteObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    public void notifyUpdateSkin(Object arg) {
        SkinObserver[] copy;
        synchronized (this) {
            copy = observers.toArray(new SkinObserver[0]);
        }
        for (SkinObserver observer : copy) {
            observer.updateSkin(this, arg);
        }
    }
}
