/*
 * Registers WalletViewModel with Hilt's view-model map through two Dagger modules that share one
 * class key. BindsModule maps that key to the view model Dagger builds, and KeyModule places the
 * same key in the key set.
 */
package com.valnevia.ui.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WalletViewModel_HiltModules {
  private WalletViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WalletViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WalletViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WalletViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key counts in this entry; the value is always true.
      return true;
    }
  }
}
