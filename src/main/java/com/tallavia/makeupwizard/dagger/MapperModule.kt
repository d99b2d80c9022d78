/*
 * Provides one shared ProductMapper and one shared ConceptMapper, both built without arguments,
 * for injection into other bindings.
 */
package com.tallavia.makeupwizard.dagger

import com.tallavia.makeupwizard.data.mappers.ConceptMapper
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MapperModule {

    @Singleton
    @Provides
    fun provideProductMapper(): ProductMapper = ProductMapper()

    @Singleton
    @Provides
    fun provideConceptMapper(): ConceptMapper = ConceptMapper()
}
