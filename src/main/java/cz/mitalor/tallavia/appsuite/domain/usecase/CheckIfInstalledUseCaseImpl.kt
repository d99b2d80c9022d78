/*
 * Reports whether a package is installed by asking PackageManager for its package info.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import android.content.pm.PackageManager

class CheckIfInstalledUseCaseImpl(private val packageManager: PackageManager) : CheckIfInstalledUseCase {

    /**
     * Any successful lookup means true. Only NameNotFoundException maps to false, and other
     * exceptions propagate.
     */
    override fun execute(data: String): Boolean = try {
        packageManager.getPackageInfo(data, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
