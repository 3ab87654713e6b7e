/*
 * Supplies HomeViewModel instances by taking one value from each of four providers: wallet,
 * investment, referral and info repositories. create wraps the providers once, then get builds a
 * new view model on each call through newInstance. Callers that already hold the repositories can
 * call newInstance directly.
 */
package com.valnevia.ui.home;

import com.valnevia.data.repository.InfoRepository;
import com.valnevia.data.repository.InvestmentRepository;
import com.valnevia.data.repository.ReferralRepository;
import com.valnevia.data.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * All four provider fields are final and set only in the constructor, so the factory keeps no
   * other state between calls to get.
   */
  private final Provider<WalletRepository> walletRepoProvider;

  private final Provider<InvestmentRepository> investmentRepoProvider;

  private final Provider<ReferralRepository> referralRepoProvider;

  private final Provider<InfoRepository> infoRepoProvider;

  public HomeViewModel_Factory(Provider<WalletRepository> walletRepoProvider,
      Provider<InvestmentRepository> investmentRepoProvider,
      Provider<ReferralRepository> referralRepoProvider,
      Provider<InfoRepository> infoRepoProvider) {
    this.walletRepoProvider = walletRepoProvider;
    this.investmentRepoProvider = investmentRepoProvider;
    this.referralRepoProvider = referralRepoProvider;
    this.infoRepoProvider = infoRepoProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are read in the same order as the HomeViewModel constructor's parameters.
    // Because the four repository types differ, passing them in a different order would not
    // compile.
    return newInstance(walletRepoProvider.get(), investmentRepoProvider.get(), referralRepoProvider.get(), infoRepoProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<WalletRepository> walletRepoProvider,
      Provider<InvestmentRepository> investmentRepoProvider,
      Provider<ReferralRepository> referralRepoProvider,
      Provider<InfoRepository> infoRepoProvider) {
    return new HomeViewModel_Factory(walletRepoProvider, investmentRepoProvider, referralRepoProvider, infoRepoProvider);
  }

  /**
   * Constructs the view model directly, with no provider lookups.
   */
  public static HomeViewModel newInstance(WalletRepository walletRepo,
      InvestmentRepository investmentRepo, ReferralRepository referralRepo,
      InfoRepository infoRepo) {
    return new HomeViewModel(walletRepo, investmentRepo, referralRepo, infoRepo);
  }
}
