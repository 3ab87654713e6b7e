/*
 * Lets Dagger inject androidx's BiometricManager, built from the application context. The provider
 * has no scope, so Dagger calls it again for each place that needs one.
 */
package com.valnevia.di;

import android.content.Context;

import androidx.biometric.BiometricManager;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

/**
 * The device's biometric capability, read by BiometricAuthManager.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class SecurityModule {
  private SecurityModule() {
  }

  @Provides
  static BiometricManager provideBiometricManager(@ApplicationContext Context context) {
    return BiometricManager.from(context);
  }
}
