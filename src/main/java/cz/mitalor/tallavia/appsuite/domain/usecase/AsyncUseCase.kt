/*
 * Contract for running a use case on input, with a no-argument callback producing R.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

interface AsyncUseCase<in T, R> {

    fun executeAsync(data: T, callback: () -> R)
}
