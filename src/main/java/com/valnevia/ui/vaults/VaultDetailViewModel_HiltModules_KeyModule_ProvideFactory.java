package com.valnevia.ui.vaults;

import dagger.internal.Factory;

public final class VaultDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from the key module.
    return provide();
  }

  public static VaultDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VaultDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class delays creating the shared instance until create() first runs.
   */
  private static final class InstanceHolder {
    private static final VaultDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VaultDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
