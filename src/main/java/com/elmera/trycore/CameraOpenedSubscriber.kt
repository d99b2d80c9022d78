/*
 * An RxJava Observable source of Boolean values whose subscribe throws NullPointerException
 * instead of emitting anything.
 */
package com.elmera.trycore

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CameraOpenedSubscriber<T> : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        throw NullPointerException()
    }
}
