/*
 * Registers ReferralViewModel with Hilt's ViewModel lookup through two Dagger modules: BindsModule
 * adds the class to the ViewModel map keyed by class, and KeyModule puts the same key in the key
 * set that marks it as injectable.
 */
package com.valnevia.ui.referral;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferralViewModel_HiltModules {
  private ReferralViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReferralViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This value is a fixed marker; the class key is what carries the meaning.
      return true;
    }
  }
}
