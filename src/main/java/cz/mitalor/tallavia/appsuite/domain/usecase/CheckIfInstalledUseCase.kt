/*
 * Use case mapping a package-name string to an installed Boolean flag.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

interface CheckIfInstalledUseCase : UseCase<String, Boolean>
