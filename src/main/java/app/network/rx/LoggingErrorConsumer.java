/*
 * RxJava error handler that logs the throwable's message under tag "Error" (a null message prints
 * as "null"). It then passes the throwable, wrapped in a java.lang.Error, to the callback.
 */
package app.network.rx;

import android.util.Log;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LoggingErrorConsumer<T> implements Consumer<Throwable> {

    public final Function1 onError;

    @Override
    public void accept(Throwable throwable) {

        Log.e("Error", String.valueOf(throwable.getMessage()));
        this.onError.invoke(new Error(throwable));
    }

    public LoggingErrorConsumer(Function1 callback) {
        this.onError = callback;
    }
}
