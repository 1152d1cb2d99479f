// Stand-in for the outside common SDK's reactive type (com.tds.common.reactor.Observable): a source run on
// subscribe, with the thread switches its callers use.
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action1;

import java.util.concurrent.Executor;

public final class Observable<T> {

    /** Receives what a source emits. */
    public interface Subscriber<T> {
        void onNext(T value);

        void onError(Throwable error);
    }

    /** The work run for each subscriber; what it throws reaches onError. */
    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber) throws Exception;
    }

    private final OnSubscribe<T> onSubscribe;

    private Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    /** Runs the source on the given scheduler. */
    public Observable<T> subscribeOn(final Executor scheduler) {
        return new Observable<T>(subscriber -> scheduler.execute(() -> run(subscriber)));
    }

    /** Delivers values and errors on the given scheduler. */
    public Observable<T> observeOn(final Executor scheduler) {
        return new Observable<T>(subscriber -> run(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                scheduler.execute(() -> subscriber.onNext(value));
            }

            @Override
            public void onError(Throwable error) {
                scheduler.execute(() -> subscriber.onError(error));
            }
        }));
    }

    public void subscribe(final Action1<? super T> onNext, final Action1<Throwable> onError) {
        run(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                onNext.call(value);
            }

            @Override
            public void onError(Throwable error) {
                onError.call(error);
            }
        });
    }

    private void run(Subscriber<? super T> subscriber) {
        try {
            onSubscribe.call(subscriber);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
