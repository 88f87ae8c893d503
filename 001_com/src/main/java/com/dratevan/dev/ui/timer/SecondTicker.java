/*
 * Ticks observers every second. start subscribes an RxJava interval that fires at once and then
 * each second on the computation scheduler, delivers on the Android main thread, and calls
 * notifyObservers on each tick. stop disposes the interval but keeps the observers, so start can
 * resume, while destroy removes all observers and disposes the interval.
 */
package com.dratevan.dev.ui.timer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class SecondTicker extends Observable {

    private Disposable tickDisposable;

    @Override
    public synchronized void addObserver(Observer observer) {
        try {
            // A null observer makes super.addObserver throw; the exception is printed and the call
            // returns normally.
            super.addObserver(observer);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void start() {
        try {
            // A live subscription is kept as is, so repeated start calls do not stack timers.
            if (tickDisposable == null || tickDisposable.isDisposed()) {
                // 每秒通知一次观察者
                tickDisposable =
                        io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::notifyTick);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void notifyTick(Long l) throws Exception {
        try {
            // setChanged must come first because java.util.Observable only notifies while its
            // changed flag is set.
            setChanged();
            notifyObservers();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void stop() {
        try {
            if (tickDisposable != null && !tickDisposable.isDisposed()) {
                tickDisposable.dispose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void destroy() {
        try {
            deleteObservers();
            if (tickDisposable != null) {
                tickDisposable.dispose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
