/*
 * Registers PersonalInfoViewModel with Hilt's view model maps through two Dagger modules keyed by
 * the same class. One module marks the key, and the other supplies the instance as a ViewModel.
 */
package com.valnevia.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonalInfoViewModel_HiltModules {
  private PersonalInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersonalInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no data; the entry's presence in the key set is what matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model to ViewModel so a lookup by class key returns it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PersonalInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PersonalInfoViewModel vm);
  }
}
