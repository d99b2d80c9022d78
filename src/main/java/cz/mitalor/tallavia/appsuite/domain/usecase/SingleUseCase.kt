/*
 * Contract for a use case producing one asynchronous result or error per input.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import io.reactivex.Single

interface SingleUseCase<in T, R> {

    fun execute(data: T) : Single<R>
}
