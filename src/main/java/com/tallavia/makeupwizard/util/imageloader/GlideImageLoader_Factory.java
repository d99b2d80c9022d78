/*
 * Supplies GlideImageLoader objects for Dagger. create returns one shared factory kept in a lazily
 * initialized holder class, while get and newInstance build a new loader on every call.
 */
package com.tallavia.makeupwizard.util.imageloader;

import dagger.internal.Factory;

public final class GlideImageLoader_Factory implements Factory<GlideImageLoader> {
  @Override
  public GlideImageLoader get() {
    return newInstance();
  }

  public static GlideImageLoader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlideImageLoader newInstance() {
    return new GlideImageLoader();
  }

  private static final class InstanceHolder {
    private static final GlideImageLoader_Factory INSTANCE = new GlideImageLoader_Factory();
  }
}
