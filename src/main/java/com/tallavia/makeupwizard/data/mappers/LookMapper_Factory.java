/*
 * Dagger factory for LookMapper, which has no dependencies; one shared factory instance, created
 * on first use through the holder class, builds a new mapper on every get.
 */
package com.tallavia.makeupwizard.data.mappers;

import dagger.internal.Factory;

public final class LookMapper_Factory implements Factory<LookMapper> {
  @Override
  public LookMapper get() {
    return newInstance();
  }

  public static LookMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LookMapper newInstance() {
    return new LookMapper();
  }

  private static final class InstanceHolder {
    static final LookMapper_Factory INSTANCE = new LookMapper_Factory();
  }
}
