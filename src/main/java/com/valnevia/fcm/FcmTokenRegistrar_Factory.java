/*
 * Builds FcmTokenRegistrar instances for Dagger: the constructor keeps two providers, and each
 * get() pulls one Context and one TokenDataStore from them and passes both to newInstance, which
 * runs the registrar's constructor.
 */
package com.valnevia.fcm;

import android.content.Context;

import com.valnevia.data.local.TokenDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmTokenRegistrar_Factory implements Factory<FcmTokenRegistrar> {
  private final Provider<Context> contextProvider;

  private final Provider<TokenDataStore> tokenDataStoreProvider;

  public FcmTokenRegistrar_Factory(Provider<Context> contextProvider,
      Provider<TokenDataStore> tokenDataStoreProvider) {
    this.contextProvider = contextProvider;
    this.tokenDataStoreProvider = tokenDataStoreProvider;
  }

  @Override
  public FcmTokenRegistrar get() {
    // Both providers are asked again on every call, so whether callers share a registrar depends
    // on how those bindings are scoped, not on this class.
    return newInstance(contextProvider.get(), tokenDataStoreProvider.get());
  }

  public static FcmTokenRegistrar_Factory create(Provider<Context> contextProvider,
      Provider<TokenDataStore> tokenDataStoreProvider) {
    return new FcmTokenRegistrar_Factory(contextProvider, tokenDataStoreProvider);
  }

  public static FcmTokenRegistrar newInstance(Context context, TokenDataStore tokenDataStore) {
    return new FcmTokenRegistrar(context, tokenDataStore);
  }
}
