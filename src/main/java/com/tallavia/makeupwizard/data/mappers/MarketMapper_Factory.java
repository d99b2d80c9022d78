/*
 * Dagger factory for MarketMapper, which needs no dependencies; create returns one shared factory,
 * and each get builds a fresh mapper.
 */
package com.tallavia.makeupwizard.data.mappers;

import dagger.internal.Factory;

public final class MarketMapper_Factory implements Factory<MarketMapper> {
  @Override
  public MarketMapper get() {
    return newInstance();
  }

  public static MarketMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketMapper newInstance() {
    return new MarketMapper();
  }

  private static final class InstanceHolder {
    static final MarketMapper_Factory INSTANCE = new MarketMapper_Factory();
  }
}
