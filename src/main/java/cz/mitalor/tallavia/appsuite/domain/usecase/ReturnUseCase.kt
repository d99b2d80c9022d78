/*
 * Contract for a use case that needs no input and returns a value directly.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

interface ReturnUseCase<out R> {

    fun execute() : R
}
