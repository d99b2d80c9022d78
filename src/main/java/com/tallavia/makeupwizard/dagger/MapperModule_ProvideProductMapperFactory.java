/*
 * Supplies a ProductMapper by calling the module's provider method on every get(); the mapper
 * needs no other dependency.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.mappers.ProductMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperModule_ProvideProductMapperFactory implements Factory<ProductMapper> {
  private final MapperModule module;

  public MapperModule_ProvideProductMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public ProductMapper get() {
    return provideProductMapper(module);
  }

  public static MapperModule_ProvideProductMapperFactory create(MapperModule module) {
    return new MapperModule_ProvideProductMapperFactory(module);
  }

  /**
   * Static entry used by get(); a null mapper from the module throws NullPointerException with the
   * quoted message.
   */
  public static ProductMapper provideProductMapper(MapperModule instance) {
    return Preconditions.checkNotNull(instance.provideProductMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
