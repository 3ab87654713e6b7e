package com.valnevia;

/**
 * SingletonC implements this, so the root component can inject ValneViaApp fields.
 */
public interface ValneViaApp_GeneratedInjector {
  void injectValneViaApp(ValneViaApp valneViaApp);
}
