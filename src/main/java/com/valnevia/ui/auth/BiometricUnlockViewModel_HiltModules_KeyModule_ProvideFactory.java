package com.valnevia.ui.auth;

import dagger.internal.Factory;

/**
 * Stateless, so every caller can share a single instance.
 */
public final class BiometricUnlockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true to satisfy Factory<Boolean>.
    return provide();
  }

  public static BiometricUnlockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BiometricUnlockViewModel_HiltModules.KeyModule.provide();
  }

  // Lazily created shared instance.
  private static final class InstanceHolder {
    /**
     * Class initialization is thread-safe, so INSTANCE is built once on first use.
     */
    private static final BiometricUnlockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BiometricUnlockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
