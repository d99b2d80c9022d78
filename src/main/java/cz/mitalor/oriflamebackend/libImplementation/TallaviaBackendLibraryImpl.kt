/*
 * Uses AbstractTallaviaBackendLibrary as is, with no interceptor or override.
 */
package cz.mitalor.oriflamebackend.libImplementation

class TallaviaBackendLibraryImpl: AbstractTallaviaBackendLibrary()
