package com.valnevia.ui.wallet;

import dagger.internal.Factory;

public final class PayoutMethodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from the module.
    return provide();
  }

  public static PayoutMethodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same shared instance. The holder class creates it on first use, and
    // JVM class initialisation makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayoutMethodsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PayoutMethodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayoutMethodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
