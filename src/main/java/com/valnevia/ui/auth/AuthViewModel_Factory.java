/*
 * Supplies AuthViewModel instances from an AuthRepository provider and an FcmTokenRegistrar
 * provider. Each get() resolves both and passes them, in that order, to newInstance, which calls
 * the view model constructor.
 */
package com.valnevia.ui.auth;

import com.valnevia.data.repository.AuthRepository;
import com.valnevia.fcm.FcmTokenRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.fcmTokenRegistrarProvider = fcmTokenRegistrarProvider;
  }

  @Override
  public AuthViewModel get() {
    // The providers are queried on each call, so every get() returns a distinct view model, while
    // any sharing of the repository and registrar depends on their own bindings.
    return newInstance(authRepositoryProvider.get(), fcmTokenRegistrarProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, fcmTokenRegistrarProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      FcmTokenRegistrar fcmTokenRegistrar) {
    return new AuthViewModel(authRepository, fcmTokenRegistrar);
  }
}
