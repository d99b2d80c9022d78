/*
 * An RxJava consumer of Boolean values whose accept throws NullPointerException on every call.
 */
package com.elmera.trycore

import io.reactivex.functions.Consumer

internal class CameraOpenedConsumer<T> : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        throw NullPointerException()
    }
}
