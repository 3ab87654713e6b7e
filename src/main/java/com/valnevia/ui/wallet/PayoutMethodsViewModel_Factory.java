/*
 * Builds PayoutMethodsViewModel instances: get() pulls a repository from the stored provider and
 * passes it to newInstance, which calls the constructor. create and newInstance let callers build
 * the factory or the view model directly.
 */
package com.valnevia.ui.wallet;

import com.valnevia.data.repository.PayoutMethodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayoutMethodsViewModel_Factory implements Factory<PayoutMethodsViewModel> {
  private final Provider<PayoutMethodRepository> repoProvider;

  public PayoutMethodsViewModel_Factory(Provider<PayoutMethodRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PayoutMethodsViewModel get() {
    // Each call asks the provider again, so a new view model is built every time.
    return newInstance(repoProvider.get());
  }

  public static PayoutMethodsViewModel_Factory create(
      Provider<PayoutMethodRepository> repoProvider) {
    return new PayoutMethodsViewModel_Factory(repoProvider);
  }

  public static PayoutMethodsViewModel newInstance(PayoutMethodRepository repo) {
    return new PayoutMethodsViewModel(repo);
  }
}
