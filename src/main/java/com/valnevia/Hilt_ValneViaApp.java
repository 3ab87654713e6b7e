/*
 * Holds the process-wide component inside ApplicationComponentManager, whose supplier builds
 * SingletonC with this application as its context module on first request. onCreate casts that
 * component to the injector interface to fill ValneViaApp's fields.
 */
package com.valnevia;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ValneViaApp, as the Hilt plugin would write it: builds SingletonC and injects the
 * application before its onCreate runs.
 */
public abstract class Hilt_ValneViaApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerValneViaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ValneViaApp.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // The flag limits injection to one run even if onCreate is called again. super.onCreate
    // follows it, so subclass code after its own super call sees injected fields.
    if (!injected) {
      injected = true;
      ((ValneViaApp_GeneratedInjector) generatedComponent()).injectValneViaApp(UnsafeCasts.<ValneViaApp>unsafeCast(this));
    }
    super.onCreate();
  }
}
