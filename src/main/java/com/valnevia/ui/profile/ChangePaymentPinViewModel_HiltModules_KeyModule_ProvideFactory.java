package com.valnevia.ui.profile;

import dagger.internal.Factory;

/**
 * Holds no state, so a single instance is shared. The nested holder class creates it lazily, and
 * class initialisation makes that thread-safe.
 */
public final class ChangePaymentPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChangePaymentPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChangePaymentPinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChangePaymentPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChangePaymentPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
