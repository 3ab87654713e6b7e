/*
 * Creates SplashViewModel instances from four dependencies, each reached through its own Provider:
 * token storage, the auth repository, biometric preferences and the FCM token registrar. The
 * constructor or create() stores the providers without resolving them, and get() resolves all four
 * and hands the results to newInstance, which calls the constructor.
 */
package com.valnevia.ui.splash;

import com.valnevia.data.local.BiometricPreferences;
import com.valnevia.data.local.TokenDataStore;
import com.valnevia.data.repository.AuthRepository;
import com.valnevia.fcm.FcmTokenRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Providers are held unresolved so that nothing is fetched until get() runs.
   */
  private final Provider<TokenDataStore> tokenStoreProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<BiometricPreferences> biometricPreferencesProvider;

  private final Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider;

  public SplashViewModel_Factory(Provider<TokenDataStore> tokenStoreProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.authRepoProvider = authRepoProvider;
    this.biometricPreferencesProvider = biometricPreferencesProvider;
    this.fcmTokenRegistrarProvider = fcmTokenRegistrarProvider;
  }

  @Override
  public SplashViewModel get() {
    // Resolves the providers left to right in the constructor's parameter order, on every call;
    // adding a dependency means changing the fields, both constructor parameter lists, create()
    // and this call together.
    return newInstance(tokenStoreProvider.get(), authRepoProvider.get(), biometricPreferencesProvider.get(), fcmTokenRegistrarProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<TokenDataStore> tokenStoreProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    return new SplashViewModel_Factory(tokenStoreProvider, authRepoProvider, biometricPreferencesProvider, fcmTokenRegistrarProvider);
  }

  /**
   * Lets callers pass ready instances and skip the providers entirely.
   */
  public static SplashViewModel newInstance(TokenDataStore tokenStore, AuthRepository authRepo,
      BiometricPreferences biometricPreferences, FcmTokenRegistrar fcmTokenRegistrar) {
    return new SplashViewModel(tokenStore, authRepo, biometricPreferences, fcmTokenRegistrar);
  }
}
