/*
 * Declares the injection entry point that fills ValneViaMessagingService's injected members.
 */
package com.valnevia.fcm;

public interface ValneViaMessagingService_GeneratedInjector {
  void injectValneViaMessagingService(ValneViaMessagingService valneViaMessagingService);
}
