/*
 * Declares the assisted factory through which Hilt creates FcmTokenUploadWorker.
 */
package com.valnevia.fcm;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FcmTokenUploadWorker_AssistedFactory extends WorkerAssistedFactory<FcmTokenUploadWorker> {
}
