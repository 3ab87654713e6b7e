/*
 * Fills ValneViaApp's HiltWorkerFactory field: injectMembers pulls a factory from the provider and
 * hands it to the static setter, which writes it into the app instance.
 */
package com.valnevia;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValneViaApp_MembersInjector implements MembersInjector<ValneViaApp> {
  /**
   * Held as a Provider rather than a value, so the factory is resolved only when injectMembers
   * runs.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public ValneViaApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  /**
   * Static factory used in place of the constructor; it only wraps the given provider.
   */
  public static MembersInjector<ValneViaApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new ValneViaApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(ValneViaApp instance) {
    // Calls get once per injection. Whether that returns a new factory or a shared one depends on
    // the binding's scope.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * The field is written directly, so workerFactory in ValneViaApp must stay non-private.
   */
  public static void injectWorkerFactory(ValneViaApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
