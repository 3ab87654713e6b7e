/*
 * Lets the activity component, ActivityC, inject MainActivity's fields through this one method.
 */
package com.valnevia;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
