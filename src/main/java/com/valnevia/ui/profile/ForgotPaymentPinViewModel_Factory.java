/*
 * Supplies ForgotPaymentPinViewModel instances from a single user-repository provider. create
 * wraps the provider, and get builds a view model through newInstance.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPaymentPinViewModel_Factory implements Factory<ForgotPaymentPinViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  public ForgotPaymentPinViewModel_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public ForgotPaymentPinViewModel get() {
    // The provider is read again on every call, so each get returns a separate view model.
    return newInstance(userRepoProvider.get());
  }

  public static ForgotPaymentPinViewModel_Factory create(
      Provider<UserRepository> userRepoProvider) {
    return new ForgotPaymentPinViewModel_Factory(userRepoProvider);
  }

  /**
   * Lets callers that already hold a UserRepository build the view model directly.
   */
  public static ForgotPaymentPinViewModel newInstance(UserRepository userRepo) {
    return new ForgotPaymentPinViewModel(userRepo);
  }
}
