package com.valnevia.ui.profile;

import dagger.internal.Factory;

/**
 * Holds no state, so one instance is shared. The holder class defers creating it, and class
 * initialisation makes that thread-safe.
 */
public final class SecurityPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecurityPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SecurityPinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SecurityPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecurityPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
