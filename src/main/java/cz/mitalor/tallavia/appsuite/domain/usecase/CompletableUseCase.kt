/*
 * Contract for a use case that takes input and signals only completion or error.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import io.reactivex.Completable

interface CompletableUseCase<in T> {

    fun execute(data: T) : Completable
}
