/*
 * An RxJava error consumer that ignores every throwable it receives.
 */
package com.elmera.trycore

import io.reactivex.functions.Consumer

internal object CameraOpenedErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
