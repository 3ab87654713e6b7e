/*
 * Builds the network stack once per process. An OkHttpClient's interceptor attaches the stored
 * access token, a Retrofit on that client parses bodies with Gson, and each API interface gets a
 * proxy from that single Retrofit. Because every API shares the client, each call made through
 * them carries whatever token TokenDataStore holds when the request is sent.
 */
package com.valnevia.di;

import com.valnevia.data.local.TokenDataStore;
import com.valnevia.data.remote.ApiUrls;
import com.valnevia.data.remote.api.ValneViaAuthApi;
import com.valnevia.data.remote.api.ValneViaInfoApi;
import com.valnevia.data.remote.api.ValneViaInvestmentApi;
import com.valnevia.data.remote.api.ValneViaNotificationApi;
import com.valnevia.data.remote.api.ValneViaUserApi;
import com.valnevia.data.remote.api.ValneViaWalletApi;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.InterruptedIOException;

import javax.inject.Singleton;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client that adds the stored access token as a bearer header, and one Retrofit on the
 * API base URL for every API interface.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class NetworkModule {
  /**
   * Only static providers; the class is never instantiated.
   */
  private NetworkModule() {
  }

  @Provides
  @Singleton
  static OkHttpClient provideOkHttpClient(TokenDataStore tokenDataStore) {
    return new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          String token;
          try {
            // Blocks the OkHttp thread until the access-token flow emits once; first() takes that
            // value and stops collecting, so each request reads the current token.
            token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(tokenDataStore.getAccessToken(), continuation));
          } catch (InterruptedException e) {
            // intercept may only throw IOException, so an interrupt during the wait becomes
            // InterruptedIOException and the call fails as an I/O error.
            throw new InterruptedIOException();
          }
          Request request = chain.request();
          // A null or empty token sends the request unchanged.
          if (token != null && !token.isEmpty()) {
            // header() replaces any Authorization header the request already had; token abc gives
            // Bearer abc.
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
          }
          return chain.proceed(request);
        })
        .build();
  }

  @Provides
  @Singleton
  static Retrofit provideRetrofit(OkHttpClient client) {
    return new Retrofit.Builder()
        .baseUrl(ApiUrls.INSTANCE.getBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
  }

  @Provides
  @Singleton
  static ValneViaAuthApi provideAuthApi(Retrofit retrofit) {
    return retrofit.create(ValneViaAuthApi.class);
  }

  @Provides
  @Singleton
  static ValneViaUserApi provideUserApi(Retrofit retrofit) {
    return retrofit.create(ValneViaUserApi.class);
  }

  @Provides
  @Singleton
  static ValneViaWalletApi provideWalletApi(Retrofit retrofit) {
    return retrofit.create(ValneViaWalletApi.class);
  }

  @Provides
  @Singleton
  static ValneViaInvestmentApi provideInvestmentApi(Retrofit retrofit) {
    return retrofit.create(ValneViaInvestmentApi.class);
  }

  @Provides
  @Singleton
  static ValneViaNotificationApi provideNotificationApi(Retrofit retrofit) {
    return retrofit.create(ValneViaNotificationApi.class);
  }

  @Provides
  @Singleton
  static ValneViaInfoApi provideInfoApi(Retrofit retrofit) {
    return retrofit.create(ValneViaInfoApi.class);
  }
}
