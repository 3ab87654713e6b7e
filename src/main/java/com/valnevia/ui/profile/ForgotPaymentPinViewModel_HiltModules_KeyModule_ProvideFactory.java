package com.valnevia.ui.profile;

import dagger.internal.Factory;

/**
 * Holds no state, so one instance is shared. The nested holder creates it on first create(), and
 * class initialisation makes that thread-safe.
 */
public final class ForgotPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgotPaymentPinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ForgotPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPaymentPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
