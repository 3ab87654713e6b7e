/*
 * Supplies SecurityPinViewModel instances from one user-repository provider. create wraps the
 * provider once, and get builds a view model on each call.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityPinViewModel_Factory implements Factory<SecurityPinViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  public SecurityPinViewModel_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public SecurityPinViewModel get() {
    // Reads the provider on every call, so repeated calls to get return distinct view models.
    return newInstance(userRepoProvider.get());
  }

  public static SecurityPinViewModel_Factory create(Provider<UserRepository> userRepoProvider) {
    return new SecurityPinViewModel_Factory(userRepoProvider);
  }

  /**
   * Also works as a direct construction path for callers that hold a UserRepository.
   */
  public static SecurityPinViewModel newInstance(UserRepository userRepo) {
    return new SecurityPinViewModel(userRepo);
  }
}
