package com.valnevia.fcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Adapts the assisted-factory interface to FcmTokenUploadWorker_Factory and passes the run-time
 * context and parameters straight through.
 */
public final class FcmTokenUploadWorker_AssistedFactory_Impl implements FcmTokenUploadWorker_AssistedFactory {
  private final FcmTokenUploadWorker_Factory delegateFactory;

  FcmTokenUploadWorker_AssistedFactory_Impl(FcmTokenUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FcmTokenUploadWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Both create methods wrap one shared instance; they differ only in the Provider type returned.
   */
  public static Provider<FcmTokenUploadWorker_AssistedFactory> create(
      FcmTokenUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FcmTokenUploadWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FcmTokenUploadWorker_AssistedFactory> createFactoryProvider(
      FcmTokenUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FcmTokenUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
