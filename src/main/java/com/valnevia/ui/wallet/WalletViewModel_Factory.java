/*
 * Creates WalletViewModel instances from three repository providers. get() resolves the wallet,
 * payout-method and user repositories in that order and passes them to newInstance, which calls
 * the constructor with the same argument order. create builds the factory from providers, while
 * newInstance skips providers entirely.
 */
package com.valnevia.ui.wallet;

import com.valnevia.data.repository.PayoutMethodRepository;
import com.valnevia.data.repository.UserRepository;
import com.valnevia.data.repository.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<WalletRepository> walletRepoProvider;

  private final Provider<PayoutMethodRepository> payoutRepoProvider;

  private final Provider<UserRepository> userRepoProvider;

  public WalletViewModel_Factory(Provider<WalletRepository> walletRepoProvider,
      Provider<PayoutMethodRepository> payoutRepoProvider,
      Provider<UserRepository> userRepoProvider) {
    this.walletRepoProvider = walletRepoProvider;
    this.payoutRepoProvider = payoutRepoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public WalletViewModel get() {
    // All three providers are resolved again on each call, so every get() yields a new view model
    // holding whatever instances those providers return.
    return newInstance(walletRepoProvider.get(), payoutRepoProvider.get(), userRepoProvider.get());
  }

  public static WalletViewModel_Factory create(Provider<WalletRepository> walletRepoProvider,
      Provider<PayoutMethodRepository> payoutRepoProvider,
      Provider<UserRepository> userRepoProvider) {
    return new WalletViewModel_Factory(walletRepoProvider, payoutRepoProvider, userRepoProvider);
  }

  /**
   * The parameter order must match the WalletViewModel constructor; since the three types differ,
   * a mismatch fails to compile.
   */
  public static WalletViewModel newInstance(WalletRepository walletRepo,
      PayoutMethodRepository payoutRepo, UserRepository userRepo) {
    return new WalletViewModel(walletRepo, payoutRepo, userRepo);
  }
}
