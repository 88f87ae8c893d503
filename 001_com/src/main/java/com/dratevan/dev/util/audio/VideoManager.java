/*
 * Observer that ignores every notification it receives from an Observable.
 */
package com.dratevan.dev.util.audio;

import java.util.Observable;
import java.util.Observer;

public class VideoManager implements Observer {

    @Override
    public void update(Observable observable, Object o) {
    }
}
