/*
 * Builds a VaultsViewModel from an InvestmentRepository, which is fetched from its Provider when
 * get() runs.
 */
package com.valnevia.ui.vaults;

import com.valnevia.data.repository.InvestmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultsViewModel_Factory implements Factory<VaultsViewModel> {
  private final Provider<InvestmentRepository> repoProvider;

  public VaultsViewModel_Factory(Provider<InvestmentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VaultsViewModel get() {
    // Resolves the repository on each call, so every get() returns a new ViewModel; whether the
    // repository is shared depends on that provider's scope.
    return newInstance(repoProvider.get());
  }

  public static VaultsViewModel_Factory create(Provider<InvestmentRepository> repoProvider) {
    return new VaultsViewModel_Factory(repoProvider);
  }

  /**
   * Builds straight from a ready repository, with no provider.
   */
  public static VaultsViewModel newInstance(InvestmentRepository repo) {
    return new VaultsViewModel(repo);
  }
}
