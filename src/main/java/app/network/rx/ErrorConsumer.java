/*
 * RxJava error handler that wraps each Throwable in a java.lang.Error and passes it to the Kotlin
 * callback.
 */
package app.network.rx;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final Function1 onError;

    @Override
    public void accept(Throwable throwable) {
        this.onError.invoke(new Error(throwable));
    }

    public ErrorConsumer(Function1 callback) {
        this.onError = callback;
    }
}
