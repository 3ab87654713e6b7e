package com.valnevia.di;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import okhttp3.OkHttpClient;

/**
 * Lets code outside injection (the image loader in ValneViaApp) reach the authenticated client.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface OkHttpClientEntryPoint {
  OkHttpClient okHttpClient();
}
