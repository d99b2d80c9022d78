/*
 * Supplies a ConceptMapper by calling the module's provider method on every get(); the mapper
 * needs no other dependency.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.mappers.ConceptMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperModule_ProvideConceptMapperFactory implements Factory<ConceptMapper> {
  private final MapperModule module;

  public MapperModule_ProvideConceptMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public ConceptMapper get() {
    return provideConceptMapper(module);
  }

  public static MapperModule_ProvideConceptMapperFactory create(MapperModule module) {
    return new MapperModule_ProvideConceptMapperFactory(module);
  }

  /**
   * Static entry used by get(); a null mapper from the module throws NullPointerException with the
   * quoted message.
   */
  public static ConceptMapper provideConceptMapper(MapperModule instance) {
    return Preconditions.checkNotNull(instance.provideConceptMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
