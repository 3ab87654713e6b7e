/*
 * Supplies AppLockViewModel instances. The two providers are kept at construction, and each get()
 * resolves a TokenDataStore and a BiometricPreferences and passes them to newInstance, which calls
 * the view model constructor.
 */
package com.valnevia.ui.applock;

import com.valnevia.data.local.BiometricPreferences;
import com.valnevia.data.local.TokenDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLockViewModel_Factory implements Factory<AppLockViewModel> {
  private final Provider<TokenDataStore> tokenDataStoreProvider;

  private final Provider<BiometricPreferences> biometricPreferencesProvider;

  public AppLockViewModel_Factory(Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider) {
    this.tokenDataStoreProvider = tokenDataStoreProvider;
    this.biometricPreferencesProvider = biometricPreferencesProvider;
  }

  @Override
  public AppLockViewModel get() {
    // A new view model is built on every call, and none is cached here.
    return newInstance(tokenDataStoreProvider.get(), biometricPreferencesProvider.get());
  }

  public static AppLockViewModel_Factory create(Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider) {
    return new AppLockViewModel_Factory(tokenDataStoreProvider, biometricPreferencesProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can build the view model without
   * providers.
   */
  public static AppLockViewModel newInstance(TokenDataStore tokenDataStore,
      BiometricPreferences biometricPreferences) {
    return new AppLockViewModel(tokenDataStore, biometricPreferences);
  }
}
