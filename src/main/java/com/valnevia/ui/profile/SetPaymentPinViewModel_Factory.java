/*
 * Supplies SetPaymentPinViewModel instances from one user-repository provider. create wraps the
 * provider once, and get builds a view model on each call.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPaymentPinViewModel_Factory implements Factory<SetPaymentPinViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  public SetPaymentPinViewModel_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public SetPaymentPinViewModel get() {
    // Reads the provider on every call, so repeated calls to get return distinct view models.
    return newInstance(userRepoProvider.get());
  }

  public static SetPaymentPinViewModel_Factory create(Provider<UserRepository> userRepoProvider) {
    return new SetPaymentPinViewModel_Factory(userRepoProvider);
  }

  /**
   * Also works as a direct construction path for callers that hold a UserRepository.
   */
  public static SetPaymentPinViewModel newInstance(UserRepository userRepo) {
    return new SetPaymentPinViewModel(userRepo);
  }
}
