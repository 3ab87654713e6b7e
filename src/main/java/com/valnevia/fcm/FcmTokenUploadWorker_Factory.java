/*
 * Creates FcmTokenUploadWorker instances that need both injected and run-time arguments. The user
 * API and token store come from providers kept since construction, while the caller passes the
 * Context and WorkerParameters into get(). On every call, get() resolves both providers and
 * forwards all four values to newInstance.
 */
package com.valnevia.fcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.valnevia.data.local.TokenDataStore;
import com.valnevia.data.remote.api.ValneViaUserApi;

import javax.inject.Provider;

public final class FcmTokenUploadWorker_Factory {
  private final Provider<ValneViaUserApi> userApiProvider;

  private final Provider<TokenDataStore> tokenDataStoreProvider;

  public FcmTokenUploadWorker_Factory(Provider<ValneViaUserApi> userApiProvider,
      Provider<TokenDataStore> tokenDataStoreProvider) {
    this.userApiProvider = userApiProvider;
    this.tokenDataStoreProvider = tokenDataStoreProvider;
  }

  public FcmTokenUploadWorker get(Context appContext, WorkerParameters workerParams) {
    // The argument order must match the worker constructor: context, parameters, API, store.
    return newInstance(appContext, workerParams, userApiProvider.get(), tokenDataStoreProvider.get());
  }

  public static FcmTokenUploadWorker_Factory create(Provider<ValneViaUserApi> userApiProvider,
      Provider<TokenDataStore> tokenDataStoreProvider) {
    return new FcmTokenUploadWorker_Factory(userApiProvider, tokenDataStoreProvider);
  }

  public static FcmTokenUploadWorker newInstance(Context appContext,
      WorkerParameters workerParams, ValneViaUserApi userApi, TokenDataStore tokenDataStore) {
    return new FcmTokenUploadWorker(appContext, workerParams, userApi, tokenDataStore);
  }
}
