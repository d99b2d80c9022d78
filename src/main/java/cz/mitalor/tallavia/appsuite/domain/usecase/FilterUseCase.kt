/*
 * Generic contract that takes a list and returns a filtered list of the same type.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

interface FilterUseCase<T> {

    fun execute(data: List<T>): List<T>
}
