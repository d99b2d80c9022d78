package cz.mitalor.oriflamebackend

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
private class Function1Consumer(
    private val function: (Any?) -> Any
): Consumer<Any?> {
    override fun accept(o: Any?) {
        // The function's result is discarded; null items pass through unchanged.
        function.invoke(o)
    }
}
