/*
 * Registers ForgotPaymentPinViewModel with Hilt's view model maps through two Dagger modules that
 * share one class key. KeyModule contributes the key, and BindsModule contributes the instance
 * typed as ViewModel.
 */
package com.valnevia.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForgotPaymentPinViewModel_HiltModules {
  private ForgotPaymentPinViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForgotPaymentPinViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true serves only as a marker that the class key is present in the key set.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the concrete ForgotPaymentPinViewModel to ViewModel under the same key used in
     * KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ForgotPaymentPinViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ForgotPaymentPinViewModel vm);
  }
}
