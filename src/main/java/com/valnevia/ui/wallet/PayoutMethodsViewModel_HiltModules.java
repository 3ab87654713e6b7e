/*
 * Registers PayoutMethodsViewModel with Hilt's view-model map through two Dagger modules keyed by
 * the same class. BindsModule maps that key to the view model Dagger builds, and KeyModule adds
 * the key to the key set.
 */
package com.valnevia.ui.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayoutMethodsViewModel_HiltModules {
  private PayoutMethodsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayoutMethodsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PayoutMethodsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayoutMethodsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry marks the class as present in the key set; its value is a fixed true.
      return true;
    }
  }
}
