/*
 * Supplies BiometricUnlockViewModel instances from three providers kept since construction: a
 * BiometricAuthManager, BiometricPreferences and AuthRepository. Each get() resolves all three and
 * passes them to newInstance, which calls the view model constructor. create() is a static
 * shortcut for the constructor and takes the same three providers.
 */
package com.valnevia.ui.auth;

import com.valnevia.data.local.BiometricAuthManager;
import com.valnevia.data.local.BiometricPreferences;
import com.valnevia.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiometricUnlockViewModel_Factory implements Factory<BiometricUnlockViewModel> {
  private final Provider<BiometricAuthManager> biometricAuthManagerProvider;

  private final Provider<BiometricPreferences> biometricPreferencesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public BiometricUnlockViewModel_Factory(
      Provider<BiometricAuthManager> biometricAuthManagerProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.biometricAuthManagerProvider = biometricAuthManagerProvider;
    this.biometricPreferencesProvider = biometricPreferencesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public BiometricUnlockViewModel get() {
    // Java evaluates the arguments left to right, so if the BiometricAuthManager provider throws,
    // the other two providers are never asked.
    return newInstance(biometricAuthManagerProvider.get(), biometricPreferencesProvider.get(), authRepositoryProvider.get());
  }

  public static BiometricUnlockViewModel_Factory create(
      Provider<BiometricAuthManager> biometricAuthManagerProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new BiometricUnlockViewModel_Factory(biometricAuthManagerProvider, biometricPreferencesProvider, authRepositoryProvider);
  }

  /**
   * Usable directly when all three dependencies are already at hand, bypassing the providers.
   */
  public static BiometricUnlockViewModel newInstance(BiometricAuthManager biometricAuthManager,
      BiometricPreferences biometricPreferences, AuthRepository authRepository) {
    return new BiometricUnlockViewModel(biometricAuthManager, biometricPreferences, authRepository);
  }
}
