/*
 * Builds a RewardsViewModel whose only dependency is ReferralRepository, fetched from its Provider
 * when get() runs.
 */
package com.valnevia.ui.rewards;

import com.valnevia.data.repository.ReferralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<ReferralRepository> repoProvider;

  public RewardsViewModel_Factory(Provider<ReferralRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RewardsViewModel get() {
    // Resolves the repository anew on each call, so every get() returns a new ViewModel; whether
    // the repository is shared depends on that provider's scope.
    return newInstance(repoProvider.get());
  }

  public static RewardsViewModel_Factory create(Provider<ReferralRepository> repoProvider) {
    return new RewardsViewModel_Factory(repoProvider);
  }

  /**
   * Builds straight from a ready repository, with no provider.
   */
  public static RewardsViewModel newInstance(ReferralRepository repo) {
    return new RewardsViewModel(repo);
  }
}
