/*
 * Supplies SettingsViewModel instances from two local providers, one for biometric preferences and
 * one for the biometric auth manager, rather than from a repository. create wraps the providers
 * once. get then reads both providers and passes the values to newInstance, which callers holding
 * both objects can also use directly.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.local.BiometricAuthManager;
import com.valnevia.data.local.BiometricPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * The two provider fields are final and set only in the constructor, so the factory holds no
   * other state.
   */
  private final Provider<BiometricPreferences> biometricPreferencesProvider;

  private final Provider<BiometricAuthManager> biometricAuthManagerProvider;

  public SettingsViewModel_Factory(Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<BiometricAuthManager> biometricAuthManagerProvider) {
    this.biometricPreferencesProvider = biometricPreferencesProvider;
    this.biometricAuthManagerProvider = biometricAuthManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Both providers are read on every call, in the order of the SettingsViewModel constructor's
    // parameters, so each get returns a new view model.
    return newInstance(biometricPreferencesProvider.get(), biometricAuthManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<BiometricPreferences> biometricPreferencesProvider,
      Provider<BiometricAuthManager> biometricAuthManagerProvider) {
    return new SettingsViewModel_Factory(biometricPreferencesProvider, biometricAuthManagerProvider);
  }

  /**
   * Builds the view model directly from objects that are already available, without any provider
   * lookups.
   */
  public static SettingsViewModel newInstance(BiometricPreferences biometricPreferences,
      BiometricAuthManager biometricAuthManager) {
    return new SettingsViewModel(biometricPreferences, biometricAuthManager);
  }
}
