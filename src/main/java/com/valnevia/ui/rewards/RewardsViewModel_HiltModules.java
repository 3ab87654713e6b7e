/*
 * Registers RewardsViewModel with Hilt's ViewModel lookup through two Dagger modules: BindsModule
 * adds the class to the ViewModel map keyed by class, and KeyModule places the same key in the key
 * set marking it as injectable.
 */
package com.valnevia.ui.rewards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RewardsViewModel_HiltModules {
  private RewardsViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RewardsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This value is a fixed marker; the class key is what carries the meaning.
      return true;
    }
  }
}
