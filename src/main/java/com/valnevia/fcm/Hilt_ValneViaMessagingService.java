/*
 * Gives ValneViaMessagingService its injected fields from a ServiceComponentManager that is
 * created on first use. inject() runs before super.onCreate, so the fields are set before
 * FirebaseMessagingService's own setup.
 */
package com.valnevia.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ValneViaMessagingService, as the Hilt plugin would write it: injects the service in
 * onCreate through ServiceC.
 */
public abstract class Hilt_ValneViaMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field, so concurrent first calls share one manager.
    if (componentManager == null) {
      synchronized (this) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag makes any later inject() call do nothing.
    if (!injected) {
      injected = true;
      ((ValneViaMessagingService_GeneratedInjector) generatedComponent()).injectValneViaMessagingService(UnsafeCasts.<ValneViaMessagingService>unsafeCast(this));
    }
  }
}
