package com.valnevia.ui.profile;

import dagger.internal.Factory;

/**
 * Holds no state, so a single instance serves every caller. The holder class creates it lazily,
 * and class initialisation makes that thread-safe.
 */
public final class SetPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetPaymentPinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SetPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
