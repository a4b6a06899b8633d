/*
 * RxJava 1 helpers. A transformer, used with compose, moves the source's work to the io pool and
 * its results to the main thread. A subscriber base lets callers implement only onNext.
 */
package com.calnozo.fit.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Subscribes on the io scheduler and delivers results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new transformer is built per call, so the generic type T binds at each call site.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn picks where the source runs, and observeOn moves onNext, onError and
                // onCompleted to the main looper.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Subscriber that only needs onNext; completion is ignored and errors are printed.
     */
    public abstract static class SimpleSubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The error only reaches the stack trace output. The subscription ends and nothing is
            // shown to the user.
            e.printStackTrace();
        }
    }
}
