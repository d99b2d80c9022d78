/*
 * Dagger factory for MakeupWizardPopUpMapper, which needs no dependencies, so each get simply
 * builds a new mapper.
 */
package com.tallavia.makeupwizard.data.mappers;

import dagger.internal.Factory;

public final class MakeupWizardPopUpMapper_Factory implements Factory<MakeupWizardPopUpMapper> {
  @Override
  public MakeupWizardPopUpMapper get() {
    return newInstance();
  }

  public static MakeupWizardPopUpMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MakeupWizardPopUpMapper newInstance() {
    return new MakeupWizardPopUpMapper();
  }

  /**
   * The JVM initializes this holder only when create first touches it, so the single shared
   * factory is built lazily.
   */
  private static final class InstanceHolder {
    static final MakeupWizardPopUpMapper_Factory INSTANCE = new MakeupWizardPopUpMapper_Factory();
  }
}
