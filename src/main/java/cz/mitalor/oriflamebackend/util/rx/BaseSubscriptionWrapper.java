/*
 * Subscribes Single, Completable and Observable sources through RxJavaUtils and keeps every
 * resulting Disposable in one CompositeDisposable. Success and error callbacks are wrapped so
 * that, when called, they dispose their own subscription and drop it from the composite before
 * running the caller's callback. The Disposable exists only after subscribe returns, so each
 * wrapper receives it afterwards through setSubscription. clear disposes whatever is still
 * tracked.
 */
package cz.mitalor.oriflamebackend.util.rx;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Keeps track of RxJava subscriptions and disposes each one
 * as soon as it delivers a result or an error.
 */
public class BaseSubscriptionWrapper {

    /**
     * All tracked subscriptions; clearing it disposes each of them.
     */
    private CompositeDisposable mCalls;

    public BaseSubscriptionWrapper() {
        mCalls = new CompositeDisposable();
    }

    /**
     * Wraps a consumer so that each call first ends the subscription it belongs to; used for both
     * item and error callbacks.
     */
    private class ConsumerWrapper<T> implements Consumer<T> {

        private Consumer<T> wrappedConsumer;
        private Disposable disposable;

        ConsumerWrapper(Consumer<T> wrappedConsumer) {
            this.wrappedConsumer = wrappedConsumer;
        }

        @Override
        public void accept(T data) throws Exception {
            // The disposable is still null if the source emits synchronously during subscribe,
            // before setSubscription runs. In that case nothing is removed here, and the call is
            // still added to the composite afterwards.
            if (disposable != null) {
                removeCall(disposable);
            }

            // For an Observable, the first item disposes the subscription, so later items are not
            // delivered.
            wrappedConsumer.accept(data);
        }

        void setSubscription(Disposable disposable) {
            this.disposable = disposable;
        }
    }

    private class ActionWrapper implements Action {

        private Action wrappedAction;
        private Disposable disposable;

        public ActionWrapper(Action wrappedAction) {
            this.wrappedAction = wrappedAction;
        }

        @Override
        public void run() throws Exception {
            // Same ordering as the consumer wrapper: the Completable's subscription is removed
            // before the completion action runs.
            if (disposable != null) {
                removeCall(disposable);
            }

            wrappedAction.run();
        }

        void setSubscription(Disposable disposable) {
            this.disposable = disposable;
        }
    }

    public <T> void subscribe(Single<T> observable, Consumer<T> action, Consumer<Throwable> errorAction) {
        ConsumerWrapper<T> consumer = new ConsumerWrapper<>(action);
        ConsumerWrapper<Throwable> error = new ConsumerWrapper<>(errorAction);

        Disposable call = RxJavaUtils.makeSubscription(observable, consumer, error);
        // Both wrappers share one Disposable, so whichever callback fires first ends the
        // subscription.
        consumer.setSubscription(call);
        error.setSubscription(call);

        mCalls.add(call);
    }

    public void subscribeCompletable(Completable observable, Action action, Consumer<Throwable> errorAction) {
        ActionWrapper consumer = new ActionWrapper(action);
        ConsumerWrapper<Throwable> error = new ConsumerWrapper<>(errorAction);

        Disposable call = RxJavaUtils.makeSubscription(observable, consumer, error);
        consumer.setSubscription(call);
        error.setSubscription(call);

        mCalls.add(call);
    }

    public <T> void subscribe(Observable<T> observable, Consumer<T> action, Consumer<Throwable> errorAction) {
        ConsumerWrapper<T> consumer = new ConsumerWrapper<>(action);
        ConsumerWrapper<Throwable> error = new ConsumerWrapper<>(errorAction);

        Disposable call = RxJavaUtils.makeSubscription(observable, consumer, error);
        consumer.setSubscription(call);
        error.setSubscription(call);

        mCalls.add(call);
    }

    /**
     * Tracks a subscription made elsewhere so that clear disposes it too.
     */
    public void addDisposable(Disposable subscription) {
        mCalls.add(subscription);
    }

    /**
     * CompositeDisposable.remove also disposes the removed subscription.
     */
    public void removeDisposable(Disposable subscription) {
        mCalls.remove(subscription);
    }

    /**
     * Disposes all tracked subscriptions while keeping the composite usable for new ones.
     */
    public void clear() {
        mCalls.clear();
    }

    private void removeCall(Disposable call) {
        // The dispose call is skipped when already disposed; removal from the composite happens
        // either way.
        if (!call.isDisposed()) {
            call.dispose();
        }
        mCalls.remove(call);
    }
}
