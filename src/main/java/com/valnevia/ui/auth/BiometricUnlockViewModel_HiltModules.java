/*
 * Registers BiometricUnlockViewModel with Hilt's view model maps: BindsModule binds the view model
 * into a map keyed lazily by its class, and KeyModule adds a true entry under the same class key
 * to the key set map.
 */
package com.valnevia.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BiometricUnlockViewModel_HiltModules {
  /**
   * Not instantiable; the class only holds the two nested modules.
   */
  private BiometricUnlockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BiometricUnlockViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BiometricUnlockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Marks the view model class as present in the key set.
    @Provides
    @IntoMap
    @LazyClassKey(BiometricUnlockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
