/*
 * Fills the fcmTokenRegistrar field of an existing ValneViaMessagingService: injectMembers takes
 * one registrar from the held provider and hands it to the static injectFcmTokenRegistrar, which
 * assigns it.
 */
package com.valnevia.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValneViaMessagingService_MembersInjector implements MembersInjector<ValneViaMessagingService> {
  private final Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider;

  public ValneViaMessagingService_MembersInjector(
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    this.fcmTokenRegistrarProvider = fcmTokenRegistrarProvider;
  }

  public static MembersInjector<ValneViaMessagingService> create(
      Provider<FcmTokenRegistrar> fcmTokenRegistrarProvider) {
    return new ValneViaMessagingService_MembersInjector(fcmTokenRegistrarProvider);
  }

  @Override
  public void injectMembers(ValneViaMessagingService instance) {
    injectFcmTokenRegistrar(instance, fcmTokenRegistrarProvider.get());
  }

  public static void injectFcmTokenRegistrar(ValneViaMessagingService instance,
      FcmTokenRegistrar fcmTokenRegistrar) {
    // This is a direct field write, so the field must be visible within this package, and a second
    // call overwrites the earlier registrar.
    instance.fcmTokenRegistrar = fcmTokenRegistrar;
  }
}
