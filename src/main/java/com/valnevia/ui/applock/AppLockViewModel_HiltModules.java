/*
 * Registers AppLockViewModel with Hilt's view model maps: BindsModule puts the view model into a
 * map keyed lazily by its class, and KeyModule adds a true entry under the same class key to the
 * key set map.
 */
package com.valnevia.ui.applock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppLockViewModel_HiltModules {
  /**
   * Not instantiable; the class only groups the two nested modules.
   */
  private AppLockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppLockViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppLockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Marks the view model class as present in the key set.
    @Provides
    @IntoMap
    @LazyClassKey(AppLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
