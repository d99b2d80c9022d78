/*
 * Base synchronous contract that maps one input to one result.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

interface UseCase<in T, out R> {

    fun execute(data: T) : R
}
