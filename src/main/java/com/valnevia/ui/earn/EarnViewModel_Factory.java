/*
 * Builds EarnViewModel objects from two providers, one for investment data and one for wallet
 * data. The injector calls create once to wrap the providers, then calls get whenever it needs a
 * view model.
 */
package com.valnevia.ui.earn;

import com.valnevia.data.repository.InvestmentRepository;
import com.valnevia.data.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarnViewModel_Factory implements Factory<EarnViewModel> {
  private final Provider<InvestmentRepository> repoProvider;

  private final Provider<WalletRepository> walletRepoProvider;

  public EarnViewModel_Factory(Provider<InvestmentRepository> repoProvider,
      Provider<WalletRepository> walletRepoProvider) {
    this.repoProvider = repoProvider;
    this.walletRepoProvider = walletRepoProvider;
  }

  @Override
  public EarnViewModel get() {
    // Both providers are queried on every call, so each get returns a new view model. Whether the
    // two repositories are shared between view models depends on how those providers are scoped.
    return newInstance(repoProvider.get(), walletRepoProvider.get());
  }

  public static EarnViewModel_Factory create(Provider<InvestmentRepository> repoProvider,
      Provider<WalletRepository> walletRepoProvider) {
    return new EarnViewModel_Factory(repoProvider, walletRepoProvider);
  }

  /**
   * Both get and outside callers use this as the one construction step, passing in repositories
   * they already hold.
   */
  public static EarnViewModel newInstance(InvestmentRepository repo, WalletRepository walletRepo) {
    return new EarnViewModel(repo, walletRepo);
  }
}
