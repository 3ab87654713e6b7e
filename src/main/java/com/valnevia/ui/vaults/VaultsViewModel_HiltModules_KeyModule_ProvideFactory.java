package com.valnevia.ui.vaults;

import dagger.internal.Factory;

public final class VaultsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from the key module.
    return provide();
  }

  public static VaultsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VaultsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class delays creating the shared instance until create() first runs.
   */
  private static final class InstanceHolder {
    private static final VaultsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VaultsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
