package com.valnevia.ui.earn;

import dagger.internal.Factory;

/**
 * Stateless, so one shared instance serves every caller. The holder class delays creating it until
 * create() first runs.
 */
public final class EarnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EarnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EarnViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EarnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EarnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
