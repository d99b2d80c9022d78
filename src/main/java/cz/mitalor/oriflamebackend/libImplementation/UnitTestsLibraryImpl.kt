package cz.mitalor.oriflamebackend.libImplementation

import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider

class UnitTestsLibraryImpl : AbstractTallaviaBackendLibrary() {
    /**
     * Sets the shared testing flag of ConstantsProvider for every later call.
     */
    init {
        ConstantsProvider.isTesting = true
    }

    override fun isTesting() = true
}
