/*
 * Registers VaultDetailViewModel with Hilt's ViewModel lookup through two Dagger modules:
 * KeyModule puts the class key in the key set marking it as injectable, and BindsModule adds the
 * class to the ViewModel map under that key.
 */
package com.valnevia.ui.vaults;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VaultDetailViewModel_HiltModules {
  private VaultDetailViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VaultDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This value is a fixed marker; the class key is what carries the meaning.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The order of these annotations does not change the binding.
     */
    @Binds
    @LazyClassKey(VaultDetailViewModel.class)
    @HiltViewModelMap
    @IntoMap
    public abstract ViewModel binds(VaultDetailViewModel vm);
  }
}
