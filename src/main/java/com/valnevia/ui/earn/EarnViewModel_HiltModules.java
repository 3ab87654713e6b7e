/*
 * Registers EarnViewModel with Hilt's view model maps through two Dagger modules that use the same
 * class key.
 */
package com.valnevia.ui.earn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The private constructor and the static nested modules keep this as a holder only, never
 * instantiated.
 */
public final class EarnViewModel_HiltModules {
  private EarnViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EarnViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true only marks EarnViewModel's key as present in the key set, so the key alone
      // carries the meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected EarnViewModel as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EarnViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EarnViewModel vm);
  }
}
