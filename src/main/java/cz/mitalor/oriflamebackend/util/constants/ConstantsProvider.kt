/*
 * Picks which BackendConstants implementation callers get, based on one mutable type that starts
 * as LIVE. Each path goes through getInstance, which passes the optional BackendConfig to the
 * chosen implementation's own getInstance. setType and setBackendConfig call it only for that
 * effect and discard the result.
 */
package cz.mitalor.oriflamebackend.util.constants

import cz.mitalor.oriflamebackend.util.BackendConfig

object ConstantsProvider {
    enum class ConstantsType {
        LIVE,
        MOCK,
        CUSTOM
    }

    private var type: ConstantsType = ConstantsType.LIVE

    @JvmOverloads
    fun getInstance(backendConfig: BackendConfig? = null): BackendConstants {

        return when (type) {
            ConstantsType.LIVE -> LiveConstants.getInstance(backendConfig)
            ConstantsType.MOCK -> MockConstants.getInstance(backendConfig)
            ConstantsType.CUSTOM -> CustomUrlsConstants.getInstance(backendConfig)
            else -> throw IllegalStateException("Constant type not supported: ${type.name}")
        }
    }

    fun setCustomConstantsUrls(customUrls: CustomUrlsConstants.CustomUrls) {
        // Always targets the CUSTOM implementation, whatever type is currently selected.
        CustomUrlsConstants.getInstance().setCustomUrls(customUrls)
    }

    fun setType(type: ConstantsType, backendConfig: BackendConfig?) {
        this.type = type
        getInstance(backendConfig)
    }

    fun setBackendConfig(backendConfig: BackendConfig) {
        getInstance(backendConfig)
    }

    var isTesting = false
}
