package cz.mitalor.oriflamebackend.libImplementation

import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider

class UnitTestsLibraryImpl : AbstractTallaviaBackendLibrary() {
    /**
     * Kotlin runs initializers in declaration order, so this call happens before the isTesting
     * field is set.
     */
    init {
        ConstantsProvider.setTesting(true)
    }

    override val isTesting = true
}
