/*
 * Supplies PersonalInfoViewModel instances from one user-repository provider. create wraps the
 * provider once, and get then builds a view model on each call.
 */
package com.valnevia.ui.profile;

import com.valnevia.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInfoViewModel_Factory implements Factory<PersonalInfoViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  public PersonalInfoViewModel_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PersonalInfoViewModel get() {
    // Reads the provider on every call, so repeated calls to get return distinct view models.
    return newInstance(userRepoProvider.get());
  }

  public static PersonalInfoViewModel_Factory create(Provider<UserRepository> userRepoProvider) {
    return new PersonalInfoViewModel_Factory(userRepoProvider);
  }

  /**
   * Also works as a direct construction path for callers that hold a UserRepository.
   */
  public static PersonalInfoViewModel newInstance(UserRepository userRepo) {
    return new PersonalInfoViewModel(userRepo);
  }
}
