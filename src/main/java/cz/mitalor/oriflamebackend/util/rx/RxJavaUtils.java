/*
 * Static helpers that subscribe an Observable, Single or Completable with a success callback and
 * an error callback and return the Disposable. They give BaseSubscriptionWrapper one entry point
 * for all three source types.
 */
package cz.mitalor.oriflamebackend.util.rx;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RxJavaUtils {

    public static <T> Disposable makeSubscription(Observable<T> observable, Consumer<T> action, Consumer<Throwable> errorAction) {
        return observable.subscribe(action, errorAction);
    }

    public static <T> Disposable makeSubscription(Single<T> observable, Consumer<T> action, Consumer<Throwable> errorAction) {
        return observable.subscribe(action, errorAction);
    }

    /**
     * A Completable emits no item, so success is an Action run on completion; the type parameter T
     * is not used.
     */
    public static <T> Disposable makeSubscription(Completable completable, Action action, Consumer<Throwable> errorAction) {
        return completable.subscribe(action, errorAction);
    }
}
