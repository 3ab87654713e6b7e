/*
 * Builds a VaultDetailViewModel from an InvestmentRepository, which is fetched from its Provider
 * only when get() runs.
 */
package com.valnevia.ui.vaults;

import com.valnevia.data.repository.InvestmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultDetailViewModel_Factory implements Factory<VaultDetailViewModel> {
  private final Provider<InvestmentRepository> repoProvider;

  public VaultDetailViewModel_Factory(Provider<InvestmentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VaultDetailViewModel get() {
    // Resolves the repository anew on each call, so every get() returns a new ViewModel; whether
    // the repository is shared depends on that provider's scope.
    return newInstance(repoProvider.get());
  }

  public static VaultDetailViewModel_Factory create(Provider<InvestmentRepository> repoProvider) {
    return new VaultDetailViewModel_Factory(repoProvider);
  }

  /**
   * Builds directly from a ready repository, with no provider.
   */
  public static VaultDetailViewModel newInstance(InvestmentRepository repo) {
    return new VaultDetailViewModel(repo);
  }
}
