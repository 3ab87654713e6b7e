/*
 * Puts FcmTokenUploadWorker's assisted factory into a string-keyed map multibinding under the
 * worker's fully qualified class name.
 */
package com.valnevia.fcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FcmTokenUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valnevia.fcm.FcmTokenUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      FcmTokenUploadWorker_AssistedFactory factory);
}
