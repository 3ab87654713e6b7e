/*
 * Supplies ProfileViewModel instances from three providers: the user, auth and info repositories.
 * create wraps the providers once. After that, get pulls one value from each provider and hands
 * them to newInstance, which is also the direct construction path for callers that already hold
 * repositories.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.repository.AuthRepository;
import com.valnevia.data.repository.InfoRepository;
import com.valnevia.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * The three provider fields are final and assigned only in the constructor, so the factory keeps
   * no other state.
   */
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<InfoRepository> infoRepoProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider, Provider<InfoRepository> infoRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.infoRepoProvider = infoRepoProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call reads all three providers, in the same order as the ProfileViewModel constructor's
    // parameters, and returns a new view model. Whether the repositories themselves are shared
    // depends on the providers' scoping.
    return newInstance(userRepoProvider.get(), authRepoProvider.get(), infoRepoProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider, Provider<InfoRepository> infoRepoProvider) {
    return new ProfileViewModel_Factory(userRepoProvider, authRepoProvider, infoRepoProvider);
  }

  /**
   * Builds the view model directly, without touching any provider.
   */
  public static ProfileViewModel newInstance(UserRepository userRepo, AuthRepository authRepo,
      InfoRepository infoRepo) {
    return new ProfileViewModel(userRepo, authRepo, infoRepo);
  }
}
