/*
 * Contract for a use case that emits a stream of results for one input.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import io.reactivex.Observable

interface ObservableUseCase<T, R> {

    fun execute(data: T) : Observable<R>
}
