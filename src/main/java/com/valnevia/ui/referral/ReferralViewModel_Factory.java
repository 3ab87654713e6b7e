/*
 * Builds a ReferralViewModel from a ReferralRepository that is fetched from its Provider only when
 * get() runs.
 */
package com.valnevia.ui.referral;

import com.valnevia.data.repository.ReferralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferralViewModel_Factory implements Factory<ReferralViewModel> {
  private final Provider<ReferralRepository> repoProvider;

  public ReferralViewModel_Factory(Provider<ReferralRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ReferralViewModel get() {
    // Fetches the repository on every call, so each get() yields a new ViewModel; whether the
    // repository is shared depends on how its provider is scoped.
    return newInstance(repoProvider.get());
  }

  public static ReferralViewModel_Factory create(Provider<ReferralRepository> repoProvider) {
    return new ReferralViewModel_Factory(repoProvider);
  }

  /**
   * Builds directly from a ready repository, with no provider involved.
   */
  public static ReferralViewModel newInstance(ReferralRepository repo) {
    return new ReferralViewModel(repo);
  }
}
